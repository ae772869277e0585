/*
 * Single-argument callback that stores each new new-password text in its MutableState.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class NewPasswordChanged(
    private val newPasswordState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        newPasswordState.value = value
    }
}

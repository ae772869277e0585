/*
 * Single-argument callback that copies each new confirm-password text into its shared
 * MutableState.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordChanged(
    private val confirmPasswordState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        confirmPasswordState.value = value
    }
}

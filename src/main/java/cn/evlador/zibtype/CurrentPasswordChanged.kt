/*
 * Single-argument callback that copies each new current-password text into its shared
 * MutableState.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CurrentPasswordChanged(
    private val currentPasswordState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        currentPasswordState.value = value
    }
}

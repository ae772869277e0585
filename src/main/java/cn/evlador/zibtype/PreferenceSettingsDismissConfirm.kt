/*
 * Closes the submit confirmation by setting the shared confirmSubmit flag back to false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PreferenceSettingsDismissConfirm(
    private val confirmSubmit: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmSubmit.value = false
    }
}

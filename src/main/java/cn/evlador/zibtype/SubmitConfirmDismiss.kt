/*
 * Closes the submit confirmation by setting its shared flag to false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SubmitConfirmDismiss(
    private val submitConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        submitConfirm.value = false
    }
}

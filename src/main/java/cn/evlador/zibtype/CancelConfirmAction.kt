/*
 * Confirming a cancel hides the confirmation, sets busy, clears any earlier notice, then starts
 * cancel.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CancelConfirmAction(
    private val cancel: (onResult: (String) -> Unit) -> Unit,
    private val confirmCancel: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        confirmCancel.value = false
        busy.value = true
        notice.value = null
        // The callback gets the same notice and busy states that were just reset.
        cancel(PreferenceSettingsNoticeCallback(notice, busy))
    }
}

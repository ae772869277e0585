/*
 * Runs a confirmed settings submission. It closes the confirmation, marks the form busy and clears
 * any old notice. It then passes the four form values to submit, along with a
 * PreferenceSettingsNoticeCallback that submit can call to report a message.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PreferenceSettingsSubmitAction(
    private val submit: (String, String, String, String, (String?) -> Unit) -> Unit,
    private val confirmSubmit: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val verifyType: MutableState<String>,
    private val title: MutableState<String>,
    private val reason: MutableState<String>,
    private val evidence: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        confirmSubmit.value = false
        busy.value = true
        notice.value = null
        // The values are read when the action fires, so submit receives the form's contents at
        // that moment rather than any later edits.
        submit(
            verifyType.value,
            title.value,
            reason.value,
            evidence.value,
            PreferenceSettingsNoticeCallback(notice, busy),
        )
    }
}

/*
 * Confirmed submit: it closes the confirmation, then hands the draft and shared UI state to
 * persist with true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SubmitDraftAction(
    private val submitConfirm: MutableState<Boolean>,
    private val save: (SubmissionDraft, Boolean, (String) -> Unit) -> Unit,
    private val publishText: MutableState<String>,
    private val notice: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val draft: MutableState<SubmissionDraft>,
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared first, so the prompt is already gone before saving begins.
        submitConfirm.value = false
        persist(save, publishText, notice, busy, draft, true)
    }
}

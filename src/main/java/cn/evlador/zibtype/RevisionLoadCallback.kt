/*
 * Completion callback for loading a revision. Busy always ends, and the message is shown whatever
 * the outcome.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class RevisionLoadCallback(
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String>,
    private val revisionDetail: MutableState<SubmissionRevisionDetail?>,
) : (SubmissionRevisionDetail?, String) -> Unit {
    override fun invoke(detail: SubmissionRevisionDetail?, message: String) {
        busy.value = false
        notice.value = message
        // A null detail leaves the existing detail state as it was.
        if (detail != null) {
            revisionDetail.value = detail
        }
    }
}

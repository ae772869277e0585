/*
 * Moves one revision from the detail state into the restore-confirm state. The detail is cleared,
 * and then this revision becomes the restore target.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class RestoreConfirmOpen(
    private val revision: SubmissionRevisionDetail,
    private val revisionDetail: MutableState<SubmissionRevisionDetail?>,
    private val restoreConfirm: MutableState<SubmissionRevisionDetail?>,
) : () -> Unit {
    override fun invoke() {
        revisionDetail.value = null
        restoreConfirm.value = revision
    }
}

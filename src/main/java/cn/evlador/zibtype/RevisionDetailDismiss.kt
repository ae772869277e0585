/*
 * Closes the revision detail by setting the shared detail state to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class RevisionDetailDismiss(
    private val revisionDetail: MutableState<SubmissionRevisionDetail?>,
) : () -> Unit {
    override fun invoke() {
        revisionDetail.value = null
    }
}

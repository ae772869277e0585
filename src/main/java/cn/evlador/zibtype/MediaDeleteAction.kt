/*
 * Starts deleting one media item by marking the screen busy and clearing the pending delete
 * target. It then passes the media id and a completion callback to deleteMedia.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class MediaDeleteAction(
    private val deleteMedia: (Int, (String) -> Unit) -> Unit,
    private val media: SubmissionMedia,
    private val busy: MutableState<Boolean>,
    private val mediaDelete: MutableState<SubmissionMedia?>,
    private val notice: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        mediaDelete.value = null
        deleteMedia(media.id, MediaDeleteCallback(notice, busy))
    }
}

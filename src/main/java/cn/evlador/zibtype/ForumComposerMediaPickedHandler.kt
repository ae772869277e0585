/*
 * Handles the end of a media pick. Any returned attachments are appended to the current list, the
 * message is stored as the notice, and the upload busy flag is cleared.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ForumComposerMediaPickedHandler(
    private val attachmentsState: MutableState<List<ForumAttachment>>,
    private val noticeState: MutableState<String?>,
    private val uploadBusyState: MutableState<Boolean>,
) : (List<ForumAttachment>?, String?) -> Unit {
    override fun invoke(picked: List<ForumAttachment>?, message: String?) {
        // A null list leaves the attachments unchanged, but the notice and busy flag are still
        // updated.
        picked?.let { attachments ->
            setForumComposerAttachments(attachmentsState, forumComposerAttachments(attachmentsState) + attachments)
        }
        setForumComposerNotice(noticeState, message)
        setForumComposerUploadBusy(uploadBusyState, false)
    }
}

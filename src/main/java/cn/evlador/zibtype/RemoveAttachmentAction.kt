/*
 * Handles a click on one attachment's delete button by asking removeAttachment to delete it under
 * the current draft token. The callback's result then updates the shared list and notice: on
 * success it drops the attachment and shows a removal notice, and otherwise it shows the error
 * text.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Remove-attachment button: request the removal, then drop the attachment locally on success.
internal class RemoveAttachmentAction(
    private val removeAttachment: (String, Int, (String?) -> Unit) -> Unit,
    private val attachment: ForumAttachment,
    private val draftToken: MutableState<String>,
    private val attachments: MutableState<List<ForumAttachment>>,
    private val notice: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
                        // A null error means success. The draft token is read at click time rather
                        // than when the action was built.
                        removeAttachment(draftToken.value, attachment.id) { error ->
                            if (error == null) {
                                // Filters the list current at callback time, so changes made
                                // meanwhile are kept; every entry with this id is dropped.
                                attachments.value = attachments.value.filterNot { it.id == attachment.id }
                                notice.value = "图片已移除"
                            } else {
                                // On failure the list stays unchanged.
                                notice.value = error
                            }
                        }
    }
}

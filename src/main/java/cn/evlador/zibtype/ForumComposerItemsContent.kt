/*
 * Builds the topic composer as a lazy list by adding items in a fixed order: an optional message
 * card, then the title field, content field, attachments block, section block, tags field and
 * publish block. The class holds every state and callback it needs as constructor fields and is
 * itself the LazyListScope builder function. Child items receive the same MutableState objects, so
 * a write made in one item is seen by every other item that reads that state.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ForumComposerItemsContent(
    private val noticeState: MutableState<String?>,
    private val titleState: MutableState<String>,
    private val contentState: MutableState<String>,
    private val removeAttachment: (String, Int, (String?) -> Unit) -> Unit,
    private val draftTokenState: MutableState<String>,
    private val attachmentConfig: ForumAttachmentConfig,
    private val attachmentsState: MutableState<List<ForumAttachment>>,
    private val mediaPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>,
    private val uploadBusyState: MutableState<Boolean>,
    private val sections: List<ForumSection>,
    private val sectionMenuOpenState: MutableState<Boolean>,
    private val sectionName: String?,
    private val sectionIdState: MutableState<Int?>,
    private val tagsState: MutableState<String>,
    private val canPublish: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The message card is added only when forumComposerNotice returns a non-null value. With a
        // null notice, no item is emitted and the title field becomes the first row.
        forumComposerNotice(noticeState)?.let { value ->
            lazyListScope.item {
                // ForumComposerMessageCard returns a function, which is applied to the item scope
                // here.
                ForumComposerMessageCard(value)(this)
            }
        }
        lazyListScope.item {
            ForumComposerTitleField(titleState)
        }
        lazyListScope.item {
            ForumComposerContentField(contentState)
        }
        // The attachments block gets the notice state and the upload busy state besides the
        // attachment states, so it can report results and mark an upload as running.
        lazyListScope.item {
            ForumComposerAttachmentsBlock(
                removeAttachment,
                draftTokenState,
                noticeState,
                attachmentConfig,
                attachmentsState,
                mediaPicker,
                uploadBusyState,
            )
        }
        lazyListScope.item {
            ForumComposerSectionBlock(sections, sectionMenuOpenState, sectionName, sectionIdState)
        }
        lazyListScope.item {
            ForumComposerTagsField(tagsState)
        }
        // The publish block gets the caller's canPublish flag together with the live title and
        // content states.
        lazyListScope.item {
            ForumComposerPublishBlock(canPublish, titleState, contentState)
        }
    }
}

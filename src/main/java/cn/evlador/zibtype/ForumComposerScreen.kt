/*
 * Builds the new-topic screen from small state holders that are created here and passed by
 * reference to the publish bar, the list content and the click handlers, which read and write them
 * directly. canPublish is recomputed on each composition from those holders and drives both the
 * publish button and the colour of the length line. Picked photos pass through a launcher that
 * trims each batch to the room left before handing it to the view model's upload. Publishing goes
 * through ForumComposerPublishClick, which sets busy and clears notice before calling the view
 * model and resets busy in its callback.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The new-topic composer: section, title, text, tags and image attachments, which upload at once
 * under the composer's draft token and join the topic when it is published. It works from the
 * sections and attachment settings of the forum as it was when the composer opened.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ForumComposerScreen(vm: AppViewModel, back: () -> Unit) {
    // The system back gesture closes the composer the same way as the close icon.
    BackHandler(onBack = back)
    // If the forum is not in its Ready state, feed is null. Sections are then empty, so no section
    // can be picked and canPublish stays false, and the attachment settings fall back to
    // ForumAttachmentConfig() defaults.
    val feed = remember { (vm.forum.value as? LoadState.Ready)?.value }
    val sections = feed?.sections.orEmpty()
    val config = feed?.attachmentConfig ?: ForumAttachmentConfig()
    // Each holder starts from what its ...StateInit object returns and is kept only while the
    // composer stays in composition.
    val title = remember(calculation = ForumComposerTitleStateInit)
    val content = remember(calculation = ForumComposerContentStateInit)
    val tags = remember(calculation = ForumComposerTagsStateInit)
    val draftToken = remember(calculation = ForumComposerDraftTokenStateInit)
    val notice = remember(calculation = ForumComposerNoticeStateInit)
    val busy = remember(calculation = ForumComposerBusyStateInit)
    val uploadBusy = remember(calculation = ForumComposerUploadBusyStateInit)
    val sectionMenuOpen = remember(calculation = ForumComposerSectionMenuOpenStateInit)
    // Starts with no section, which alone keeps publishing blocked until one is picked from the
    // menu.
    val sectionId = remember { mutableStateOf<Int?>(null) }
    val attachments = remember { mutableStateOf(emptyList<ForumAttachment>()) }
    // room is the space left under the site's count. For example, with maxCount 9 and 7 attached,
    // picking 5 uploads only the first 2. With 9 attached, or with an empty pick, nothing is sent.
    // uploadBusy turns true before the call, which blocks publishing and further picks, and the
    // handler is given that holder along with attachments and notice.
    val mediaPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        val room = config.maxCount - attachments.value.size
        if (uris.isNotEmpty() && room > 0) {
            uploadBusy.value = true
            vm.uploadForumAttachments(draftToken.value, uris.take(room), ForumComposerMediaPickedHandler(attachments, notice, uploadBusy))
        }
    }
    // Null when no section is chosen, or when the chosen id is not among the loaded sections.
    val sectionName = sections.firstOrNull { it.id == sectionId.value }?.title
    // The lengths are measured after trimming. For example, title "  ab c " counts 4 and passes,
    // while content needs at least 10 characters once trimmed. A publish or an upload that is
    // still running also blocks it.
    val canPublish = sectionId.value != null && title.value.trim().length >= 4 && content.value.trim().length >= 10 &&
        !busy.value && !uploadBusy.value
    // The bottom bar is built anew on every composition with the current canPublish and section
    // name, then invoked in place.
    Scaffold(
        containerColor = Canvas,
        topBar = {
            TopAppBar(
                title = { Text("发布主题") },
                navigationIcon = { IconButton(onClick = back) { Icon(Icons.Default.Close, contentDescription = "关闭") } },
            )
        },
        bottomBar = {
            ForumComposerPublishBar(
                busy, vm::createForumTopic, sectionId, title, content, tags, draftToken, notice, back, canPublish, sectionName ?: "未选择板块",
            )()
        },
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = ForumComposerItemsContent(
                notice, title, content, vm::deleteForumAttachment, draftToken, config, attachments, mediaPicker, uploadBusy,
                sections, sectionMenuOpen, sectionName, sectionId, tags, canPublish,
            ),
        )
    }
}

/**
 * Publishes the topic. A published topic opens by itself, so the composer closes on the site's
 * success message; any other answer (a failure, or a topic waiting for review) stays shown here.
 */
internal class ForumComposerPublishClick(
    private val publish: (Int, String, String, String, String, (String) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val sectionId: MutableState<Int?>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val tags: MutableState<String>,
    private val draftToken: MutableState<String>,
    private val back: () -> Unit,
    private val notice: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Without a chosen section the click does nothing, and busy stays as it was.
        val section = sectionId.value ?: return
        // busy makes the caller's canPublish false, which disables the button until the callback
        // runs.
        busy.value = true
        notice.value = null
        // Title, content and tags are sent trimmed. The draft token is the one the attachments
        // were uploaded under.
        publish(section, title.value.trim(), content.value.trim(), tags.value.trim(), draftToken.value) { message ->
            busy.value = false
            notice.value = message
            // busy is reset and the message is shown before the check, so a failure leaves the
            // composer open with the answer visible.
            if (message.contains("成功")) back()
        }
    }
}

@Composable
internal fun RowScope.ForumComposerPublishLabel(busy: MutableState<Boolean>) {
    // Reads busy directly, so the label changes as soon as the click handler sets it.
    Text(if (busy.value) "发布中…" else "发布")
}

@Composable
internal fun ForumComposerTitleField(title: MutableState<String>) {
    // The counter shows the raw, untrimmed length against 120. How input is held to that length is
    // left to ForumComposerTitleChange.
    OutlinedTextField(
        title.value, ForumComposerTitleChange(title), Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        label = { Text("标题") }, singleLine = true, supportingText = { Text("${title.value.length}/120") },
    )
}

@Composable
internal fun ForumComposerContentField(content: MutableState<String>) {
    // Writes every edit straight into the holder. The ten-character minimum is checked only
    // through canPublish.
    OutlinedTextField(content.value, { content.value = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp), label = { Text("正文") }, minLines = 6)
}

@Composable
internal fun ForumComposerTagsField(tags: MutableState<String>) {
    // Kept exactly as typed. It is trimmed only when published, and no splitting on commas happens
    // here.
    OutlinedTextField(
        tags.value, { tags.value = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        label = { Text("标签") }, placeholder = { Text("多个标签用逗号分隔") }, singleLine = true,
    )
}

/** The image attachments: added through the photo picker (up to the site's count), each removable. */
@Composable
internal fun ForumComposerAttachmentsBlock(
    removeAttachment: (String, Int, (String?) -> Unit) -> Unit,
    draftToken: MutableState<String>,
    notice: MutableState<String?>,
    config: ForumAttachmentConfig,
    attachments: MutableState<List<ForumAttachment>>,
    mediaPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>,
    uploadBusy: MutableState<Boolean>,
) {
    // With attachments turned off in the site's settings, the whole block, including any
    // attachments already uploaded, is not drawn.
    if (!config.enabled) return
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("图片 ${attachments.value.size}/${config.maxCount}", Modifier.weight(1f), color = Ink)
            // Disabled during an upload and once the count reaches maxCount. For example, at 3/3
            // no more can be picked until one is removed.
            OutlinedButton(
                onClick = { mediaPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                enabled = !uploadBusy.value && attachments.value.size < config.maxCount,
            ) { Text(if (uploadBusy.value) "上传中…" else "添加图片") }
        }
        if (attachments.value.isNotEmpty()) {
            // The row is left out entirely when there are no attachments. Each removal goes
            // through removeAttachment with the composer's draft token.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = AttachmentRowContent(attachments, removeAttachment, draftToken, notice))
        }
    }
}

@Composable
internal fun ForumComposerSectionBlock(sections: List<ForumSection>, menuOpen: MutableState<Boolean>, sectionName: String?, sectionId: MutableState<Int?>) {
    Box(Modifier.padding(horizontal = 16.dp)) {
        OutlinedButton(onClick = { menuOpen.value = true }) { Text(sectionName ?: "选择板块") }
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
            // Picking a section stores its id and closes the menu. With no sections loaded the
            // menu opens empty.
            sections.forEach { section ->
                DropdownMenuItem(text = { Text(section.title) }, onClick = {
                    sectionId.value = section.id
                    menuOpen.value = false
                })
            }
        }
    }
}

@Composable
internal fun ForumComposerPublishBlock(canPublish: Boolean, title: MutableState<String>, content: MutableState<String>) {
    // Counts trimmed lengths, as canPublish does. The text stays muted whenever canPublish is
    // false, including during a publish or upload when the lengths already pass.
    Text(
        "标题 ${title.value.trim().length} 字 · 正文 ${content.value.trim().length} 字",
        Modifier.padding(horizontal = 16.dp),
        color = if (canPublish) Color(0xFF2E7D32) else ZibColors.MutedInk,
        fontSize = 12.sp,
    )
}

/**
 * Read and write the composer's holders for handlers kept in other files, such as the media-picked
 * handler and the attachment row.
 */
internal fun forumComposerNotice(state: MutableState<String?>): String? = state.value
internal fun forumComposerAttachments(state: MutableState<List<ForumAttachment>>): List<ForumAttachment> = state.value
internal fun setForumComposerAttachments(state: MutableState<List<ForumAttachment>>, value: List<ForumAttachment>) { state.value = value }
internal fun setForumComposerNotice(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setForumComposerUploadBusy(state: MutableState<Boolean>, value: Boolean) { state.value = value }

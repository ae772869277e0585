/*
 * Draws the creator centre and the submission editor as overlays. SubmissionOverlays collects
 * three AppViewModel flows and draws the centre when its state is non-null, then the editor over
 * it when the editor state is non-null. The centre lists submissions filtered by status and asks
 * for confirmation before resubmitting, withdrawing or deleting. The editor keeps a local copy of
 * the draft and flags for its panels and dialogs in remembered states. Saves, uploads, previews,
 * revision loads and restores each set busy before calling the view model and clear it in the
 * callback. While preview HTML is present, the preview replaces the whole form.
 */
package cn.evlador.zibtype

import android.net.Uri
import android.text.Html
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The site's submission statuses offered as filters, with their labels. */
private val SubmissionStatuses = listOf(
    "all" to "全部", "draft" to "草稿", "pending" to "待审核", "scheduled" to "定时发布", "publish" to "已发布", "rejected" to "已退回", "withdrawn" to "已撤回",
)

/**
 * Colour per status key: "publish" is green, "pending" and "scheduled" are blue, "rejected" is
 * red. "draft", "withdrawn", "all" and any unknown key are gray.
 */
internal fun submissionStatusColor(status: String): Color = when (status) {
    "publish" -> Color(0xFF2E7D32)
    "pending", "scheduled" -> PokeBlue
    "rejected" -> BrandRed
    else -> Color.Gray
}

/**
 * A small coloured label; callers pass the text and the colour, for example from
 * submissionStatusColor.
 */
@Composable
internal fun StatusBadge(label: String, color: Color, modifier: Modifier) {
    Text(label, modifier = modifier, color = color, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * A compact text button: AppIcon draws the named icon, and the label is limited to one line.
 */
@Composable
internal fun MiniAction(label: String, icon: String, modifier: Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier, contentPadding = PaddingValues(2.dp)) {
        AppIcon(icon, 14.dp, PokeBlue)
        Text(label, modifier = Modifier.padding(start = 3.dp), fontSize = 11.sp, maxLines = 1)
    }
}

/** Starts a new line with the markdown prefix at the end of the content. */
internal fun appendMarkdown(draft: SubmissionDraft, onDraftChange: (SubmissionDraft) -> Unit, prefix: String) {
    // Adds a newline only when the content is non-empty and does not already end in one. ""
    // becomes "# ", "abc\n" becomes "abc\n# ", and "abc" becomes "abc\n# ".
    val separator = if (draft.content.isEmpty() || draft.content.endsWith("\n")) "" else "\n"
    onDraftChange(draft.copy(content = draft.content + separator + prefix))
}

/** Saves the draft (and submits it when [submit]); the form stays busy until the site answers. */
internal fun persist(
    save: (SubmissionDraft, Boolean, (String) -> Unit) -> Unit,
    publishText: MutableState<String>,
    notice: MutableState<String>,
    busy: MutableState<Boolean>,
    draft: MutableState<SubmissionDraft>,
    submit: Boolean,
) {
    // busy is set before the request so the form's buttons are disabled while it runs.
    busy.value = true
    // Only a submit shows "提交中". The callback below resets the label to "提交审核" after both saves
    // and submits, and shows the site's message as the notice.
    if (submit) publishText.value = "提交中"
    save(draft.value, submit) { message ->
        busy.value = false
        publishText.value = "提交审核"
        notice.value = message
    }
}

@Composable
internal fun SubmissionCenterHeader(center: SubmissionCenter, user: UserProfile, notice: MutableState<String>) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(user.name, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Ink)
        // center.total is shown as the overall count, for example "共 12 篇".
        Text("Lv.${user.level} ${user.levelName} · 共 ${center.total} 篇", color = Color.Gray, fontSize = 12.sp)
        // Only a warning: nothing here disables writing when submissions are closed.
        if (!center.settings.enabled) Text("站点暂未开放投稿", color = BrandRed, fontSize = 12.sp)
        if (notice.value.isNotBlank()) Text(notice.value, color = PokeBlue, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
    }
}

/** One chip per status with its count; tapping one reloads the centre filtered by it. */
@Composable
internal fun SubmissionCenterStatusBar(center: SubmissionCenter, statuses: List<Pair<String, String>>, reload: (String) -> Unit) {
    val stats = center.stats
    // "all" has no entry, so its chip shows the sum of the six counts; 2 drafts and 3 pending with
    // all else 0 gives "全部 5". Any other key missing from the map gets the same sum.
    val counts = mapOf(
        "draft" to stats.draft, "pending" to stats.pending, "scheduled" to stats.scheduled, "publish" to stats.publish,
        "rejected" to stats.rejected, "withdrawn" to stats.withdrawn,
    )
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Statuses are drawn by index and destructured into the filter key and the label.
        items(statuses.size) { index ->
            val (key, label) = statuses[index]
            FilterChip(
                selected = center.status == key,
                onClick = { reload(key) },
                label = { Text("$label ${counts[key] ?: counts.values.sum()}") },
            )
        }
    }
}

/**
 * Draws the empty-list item inside the lazy list's item scope.
 */
@Composable
internal fun LazyItemScope.EmptySubmissionPlaceholder() = emptySubmissionsItem()

/**
 * Keys rows by submission id so items keep their identity when the list changes.
 */
internal fun SubmissionItemKey(item: SubmissionItem): Any = item.id

/** The submission centre and, above it, the editor, each shown while its state is non-null. */
@Composable
internal fun SubmissionOverlays(vm: AppViewModel) {
    // Each flow becomes Compose state, so a new value from the view model redraws the overlays.
    val center by vm.submissionCenter.collectAsState()
    val editor by vm.submissionEditor.collectAsState()
    val user by vm.user.collectAsState()
    // The editor is drawn after the centre, so it covers the centre when both are open.
    center?.let { SubmissionCenterScreen(vm, it, user) }
    editor?.let { SubmissionEditorScreen(vm, it) }
}

@Composable
private fun SubmissionCenterScreen(vm: AppViewModel, state: LoadState<SubmissionCenter>, user: UserProfile?) {
    // notice holds the last action's message. pending holds the action awaiting confirmation and
    // its item, or null when no dialog is open.
    val notice = remember { mutableStateOf("") }
    val pending = remember { mutableStateOf<Pair<String, SubmissionItem>?>(null) }
    // The current filter falls back to "all" while loading or failed, so refresh and retry reload
    // with the same status.
    val status = (state as? LoadState.Ready)?.value?.status ?: "all"
    // Back closes the centre; when the editor is open, its own back handler is registered later
    // and takes precedence.
    BackHandler(onBack = vm::closeSubmissionCenter)
    CommercePage("创作中心", { IconButton(vm::closeSubmissionCenter, content = backArrowIcon) }, actions = {
        IconButton({ vm.openSubmissionEditor() }) { Icon(Icons.Filled.Add, contentDescription = "写投稿") }
        IconButton({ vm.openSubmissionCenter(status) }, content = refreshIcon)
    }) {
        when (state) {
            // On failure, retry reloads the centre with the same status filter.
            LoadState.Loading -> LoadingView("正在加载创作中心")
            is LoadState.Failed -> ErrorView(state.message) { vm.openSubmissionCenter(status) }
            is LoadState.Ready -> if (user == null) EmptyView("请先登录") else LazyColumn(
                Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp),
                content = SubmissionCenterItemsBlock(state.value, user, notice, SubmissionStatuses, vm::openSubmissionCenter, vm::openSubmissionEditor, pending),
            )
        }
    }
    // Any action other than "resubmit" or "withdraw" is treated as a delete, both for the title
    // and for the call below.
    pending.value?.let { (action, item) ->
        val title = when (action) { "resubmit" -> "重新提交"; "withdraw" -> "撤回投稿"; else -> "删除投稿" }
        AlertDialog(
            onDismissRequest = { pending.value = null },
            title = { Text(title) },
            text = { Text("「${item.title}」") },
            confirmButton = {
                TextButton({
                    // pending is cleared first so the dialog closes before the request runs; the
                    // result reaches notice through SubmissionCenterDone.
                    pending.value = null
                    val done = SubmissionCenterDone(notice)
                    when (action) {
                        "resubmit" -> vm.submitExistingSubmission(item.id, done)
                        "withdraw" -> vm.withdrawSubmission(item.id, done)
                        else -> vm.deleteSubmission(item.id, done)
                    }
                }) { Text("确定") }
            },
            dismissButton = { TextButton({ pending.value = null }) { Text("取消") } },
        )
    }
}

@Composable
private fun SubmissionEditorScreen(vm: AppViewModel, state: LoadState<SubmissionEditor>) {
    // Back closes the editor whether it is loading, failed or ready.
    BackHandler(onBack = vm::closeSubmissionEditor)
    when (state) {
        is LoadState.Ready -> SubmissionEditorForm(vm, state.value)
        else -> CommercePage("编辑投稿", { SubmissionEditorScreenBackButton(vm::closeSubmissionEditor)() }) {
            // Failure shows the message with a retry that reopens the editor; any other non-ready
            // state shows a loading view.
            if (state is LoadState.Failed) ErrorView(state.message, SubmissionEditorScreenReloadAction(vm::openSubmissionEditor))
            else LoadingView("正在加载投稿")
        }
    }
}

@Composable
private fun SubmissionEditorForm(vm: AppViewModel, editor: SubmissionEditor) {
    // The key is editor.draft, so when the view model supplies a different draft, the local copy
    // is replaced. Otherwise, edits stay local until saved.
    val draft = remember(editor.draft) { mutableStateOf(editor.draft) }
    val notice = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val publishText = remember { mutableStateOf("提交审核") }
    val submitConfirm = remember { mutableStateOf(false) }
    val categoryPicker = remember { mutableStateOf(false) }
    val mediaOpen = remember { mutableStateOf(false) }
    val toolsOpen = remember { mutableStateOf(false) }
    val previewHtml = remember { mutableStateOf<String?>(null) }
    val mediaDelete = remember { mutableStateOf<SubmissionMedia?>(null) }
    val revisionDetail = remember { mutableStateOf<SubmissionRevisionDetail?>(null) }
    val restoreConfirm = remember { mutableStateOf<SubmissionRevisionDetail?>(null) }
    // Typed as a function value so persist and SubmitDraftAction can share the same save call.
    val save: (SubmissionDraft, Boolean, (String) -> Unit) -> Unit = vm::saveSubmission
    val onDraftChange: (SubmissionDraft) -> Unit = { draft.value = it }
    // Several files can be picked at once. An empty list, such as after a cancelled picker,
    // changes nothing; otherwise busy lasts until the upload's callback.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) {
            busy.value = true
            vm.uploadSubmissionMedia(draft.value, uris) { message -> notice.value = message; busy.value = false }
        }
    }
    // A null error is passed on as "", so the handler always receives a string.
    val preview = {
        busy.value = true
        val handler = PreviewResultHandler(busy, notice, previewHtml)
        vm.previewSubmission(draft.value.content) { html, error -> handler(html, error ?: "") }
    }
    // While preview HTML is present, the form and every dialog below are skipped by the early
    // return. This BackHandler is registered after the editor's, so back first clears the preview
    // and brings the form back.
    previewHtml.value?.let { html ->
        BackHandler { previewHtml.value = null }
        SubmissionPreviewScaffold(previewHtml, draft, html)()
        return
    }
    // A draft with id 0 is titled "写投稿"; any other id is "编辑投稿".
    CommercePage(
        if (draft.value.id == 0) "写投稿" else "编辑投稿",
        { SubmissionEditorScreenBackButton(vm::closeSubmissionEditor)() },
        bottomBar = {
            Surface(color = Color.White) {
                // The toolbar is rebuilt with the current draft, notice and busy on each
                // composition, since it only holds copies.
                SubmissionEditorToolbar(draft.value, notice.value, onDraftChange, busy.value, mediaOpen, toolsOpen, preview).Content()
            }
        },
    ) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // DraftTitleChange receives the draft as it is during this composition, together with
            // onDraftChange.
            OutlinedTextField(draft.value.title, DraftTitleChange(onDraftChange, draft.value), Modifier.fillMaxWidth(), label = { Text("标题") }, singleLine = true)
            // An id that matches no category, including an unset one, shows "未选择".
            val category = editor.categories.firstOrNull { it.id == draft.value.categoryId }?.name ?: "未选择"
            Text("分类：$category", Modifier.fillMaxWidth().clickable { categoryPicker.value = true }.padding(vertical = 6.dp), color = Ink, fontSize = 14.sp)
            // Content edits replace the local draft directly, with no length check here; the
            // toolbar only displays the count.
            OutlinedTextField(draft.value.content, { draft.value = draft.value.copy(content = it) }, Modifier.fillMaxWidth(), label = { Text("正文") }, minLines = 6)
            if (mediaOpen.value) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("媒体库", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    OutlinedButton({ picker.launch("image/*") }, enabled = !busy.value) { with(UploadButtonLabel(busy)) { Content() } }
                }
                // Insert appends a markdown image line "![name](url)" through appendMarkdown.
                // Cover and QR copy the media URL into thumb or downloadQrImage, and delete only
                // opens the confirmation dialog.
                val media = SubmissionMediaItem(
                    editor.media,
                    onInsert = { appendMarkdown(draft.value, onDraftChange, "![${it.name}](${it.url})") },
                    onCover = { draft.value = draft.value.copy(thumb = it.url) },
                    onQr = { draft.value = draft.value.copy(downloadQrImage = it.url) },
                    onDelete = { mediaDelete.value = it },
                )
                // Keyed by media id so thumbnails keep their identity when items are added or
                // removed.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { items(editor.media.size, key = { editor.media[it].id }) { media(this, it) } }
            }
            if (toolsOpen.value) {
                Text("历史版本", fontWeight = FontWeight.Bold)
                // Sets busy, asks the view model for the revision, and hands the detail or the
                // error message (null as "") to RevisionLoadCallback.
                val open: (SubmissionRevision) -> Unit = { revision ->
                    busy.value = true
                    val handler = RevisionLoadCallback(busy, notice, revisionDetail)
                    vm.loadSubmissionRevision(revision.id) { detail, error -> handler(detail, error ?: "") }
                }
                editor.revisions.forEach { revision ->
                    Surface(Modifier.fillMaxWidth().clickable(onClick = SubmissionRevisionOpenAction(open, revision)), RoundedCornerShape(8.dp), Color.White) {
                        // Each row shows the revision number, title and creation time as formatted
                        // by formatSubmissionTime.
                        Text("版本 ${revision.number} · ${revision.title} · ${formatSubmissionTime(revision.created)}", Modifier.padding(10.dp), fontSize = 13.sp)
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Saving a draft calls persist directly with submit false; submitting goes through
                // the confirmation dialog first.
                OutlinedButton({ persist(save, publishText, notice, busy, draft, false) }, enabled = !busy.value) { Text("保存草稿") }
                // The label comes from publishText, so it reads "提交中" while a submit runs.
                Button({ submitConfirm.value = true }, enabled = !busy.value, colors = ButtonDefaults.buttonColors(containerColor = BrandRed)) { Text(publishText.value) }
            }
        }
    }
    // The submit confirmation warns that the draft cannot be edited while under review; its
    // confirm action is SubmitDraftAction.
    if (submitConfirm.value) AlertDialog(
        onDismissRequest = SubmitConfirmDismiss(submitConfirm),
        title = { Text("提交审核") },
        text = { Text("提交后将进入审核，审核期间不能修改。") },
        confirmButton = { TextButton(SubmitDraftAction(submitConfirm, save, publishText, notice, busy, draft)) { Text("确认提交") } },
        dismissButton = { TextButton(SubmitConfirmDismiss(submitConfirm)) { Text("取消") } },
    )
    // The category list is built from editor.categories and writes the choice into the local
    // draft.
    if (categoryPicker.value) AlertDialog(
        onDismissRequest = CategoryPickerDismiss(categoryPicker),
        title = { Text("选择分类") },
        text = { LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp), content = CategoryListContent(editor, draft, categoryPicker)) },
        confirmButton = { TextButton(CloseCategoryPicker(categoryPicker)) { Text("关闭") } },
    )
    // A non-null mediaDelete holds the image chosen for deletion and opens its confirmation
    // dialog.
    mediaDelete.value?.let { media ->
        AlertDialog(
            onDismissRequest = MediaDeleteCancel(mediaDelete),
            title = { Text("删除图片") },
            text = { Text("确定删除 ${media.name}？") },
            confirmButton = { TextButton(MediaDeleteAction(vm::deleteSubmissionMedia, media, busy, mediaDelete, notice)) { Text("删除") } },
            dismissButton = { TextButton(MediaDeleteCancel(mediaDelete)) { Text("取消") } },
        )
    }
    // The detail dialog's restore button moves the revision into restoreConfirm, which opens a
    // second confirmation.
    revisionDetail.value?.let { revision ->
        AlertDialog(
            onDismissRequest = RevisionDetailDismiss(revisionDetail),
            title = { Text("版本 ${revision.number}") },
            text = { LazyColumn { item { RevisionDetailItem(revision, editor)(this) } } },
            confirmButton = { TextButton(RestoreConfirmOpen(revision, revisionDetail, restoreConfirm)) { Text("恢复此版本") } },
            dismissButton = { TextButton(RevisionDetailDismiss(revisionDetail)) { Text("关闭") } },
        )
    }
    restoreConfirm.value?.let { revision ->
        AlertDialog(
            onDismissRequest = { restoreConfirm.value = null },
            title = { Text("恢复版本") },
            text = { Text("用版本 ${revision.number} 覆盖当前草稿？") },
            confirmButton = {
                TextButton({
                    // The dialog closes first, then busy is set and the restore request runs. Its
                    // message becomes the notice, and a new editor.draft from the view model would
                    // replace the local copy through the remember key above.
                    restoreConfirm.value = null
                    busy.value = true
                    vm.restoreSubmissionRevision(revision.id) { message -> notice.value = message; busy.value = false }
                }) { Text("恢复") }
            },
            dismissButton = { TextButton({ restoreConfirm.value = null }) { Text("取消") } },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SubmissionPreviewTopBar(previewHtml: MutableState<String?>) {
    // Closing sets previewHtml to null, which makes the form draw again.
    TopAppBar(
        title = { Text("预览", fontWeight = FontWeight.Bold) },
        navigationIcon = { SubmissionPreviewCloseButton { previewHtml.value = null }() },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White, titleContentColor = Ink),
    )
}

/** The draft's title over the site's rendering of its content. */
@Composable
internal fun SubmissionPreviewBody(draft: MutableState<SubmissionDraft>, html: String, contentPadding: PaddingValues) {
    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState()).padding(16.dp)) {
        // A blank title is shown as "未命名草稿".
        Text(draft.value.title.ifBlank { "未命名草稿" }, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Ink)
        // Html.fromHtml turns the site's HTML into styled text, and toString keeps only the
        // characters. Formatting is dropped and outer whitespace is trimmed.
        Text(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim(), Modifier.padding(top = 10.dp), fontSize = 15.sp, lineHeight = 22.sp)
    }
}

/** A media image (a GIF shows its first frame). */
@Composable
internal fun ImageViewWithGifSupport(model: Uri, contentDescription: String, modifier: Modifier, alignment: Alignment) {
    // Crop fills the given bounds and cuts off whatever falls outside them.
    AsyncImage(model, contentDescription, modifier, alignment = alignment, contentScale = ContentScale.Crop)
}

/** The dark frame a video's preview sits in. */
@Composable
internal fun VideoThumbFrame(item: SubmissionMedia, modifier: Modifier, alignment: Alignment) {
    // Video media shows no image here, only its name in one white line on an Ink background.
    Box(modifier.background(Ink), contentAlignment = alignment) { Text(item.name, color = Color.White, fontSize = 11.sp, maxLines = 1) }
}

/*
 * Draws the moments page from the view model's feed state and comment flows, and hosts a composer
 * panel over it. When the feed is ready, the whole page is one lazy list built by
 * MomentsScreenLazyListContent; otherwise a header sits above a loading or failure view. The
 * composer's text, notice, upload flag and chosen images live in state remembered here and are
 * handed to small action objects that read and write them. Each MomentCard keeps its own expand,
 * draft, reply and viewer state, and the image viewer dialog moves between images by writing back
 * the shown index.
 */
package cn.evlador.zibtype

import android.app.Activity
import android.net.Uri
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The moments page: the feed with each moment's comments, and the composer for a new moment with
 * text and up to nine images over it. While it is shown the status bar uses dark icons on the light page.
 */
@Composable
internal fun MomentsScreen(vm: AppViewModel, state: LoadState<MomentFeed>, openAuthor: (Int) -> Unit) {
    // One reference serves both the system back gesture and the header's back button, so both
    // close the page the same way.
    val back = vm::closeMoments
    BackHandler(onBack = back)
    // These are plain remember calls, so the composer state lasts across recompositions but starts
    // over whenever this screen leaves composition.
    val composing = remember(calculation = MomentsComposingStateInit)
    val content = remember(calculation = MomentsContentStateInit)
    val notice = remember(calculation = MomentsNoticeStateInit)
    val uploading = remember(calculation = MomentsUploadingStateInit)
    // The chosen images; the picker callback below keeps this list at nine or fewer distinct
    // entries.
    val selectedImages = remember { mutableStateOf(emptyList<Uri>()) }
    val comments by vm.momentComments.collectAsState()
    val commentLoading by vm.momentCommentLoading.collectAsState()
    val view = LocalView.current
    // Keyed on the view, so the status bar is switched again only if the hosting view changes; the
    // previous appearance is read before the change and passed to MomentsScreenDispose with the
    // controller.
    DisposableEffect(view) {
        // If the view's context is not itself an Activity, the cast gives null, the status bar is
        // left alone and disposal does nothing.
        val controller = (view.context as? Activity)?.window?.let { WindowCompat.getInsetsController(it, view) }
        val wasLight = controller?.isAppearanceLightStatusBars
        controller?.isAppearanceLightStatusBars = true
        if (controller == null) onDispose {} else MomentsScreenDispose(wasLight, controller)
    }
    Surface(Modifier.fillMaxSize(), color = Canvas) {
        // Once ready, the header's state and callbacks go into the list content along with the
        // comment data, so they scroll with the cards.
        if (state is LoadState.Ready) {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = MomentsScreenLazyListContent(
                    state, composing, back, vm::openMoments, notice, comments, commentLoading, vm::loadMomentComments, vm::commentMoment, openAuthor,
                ),
            )
        } else {
            // While loading or failed, the header stays visible, so its refresh button can load
            // the feed again.
            Column {
                MomentsHeader(composing, back, vm::openMoments)
                MomentsStateContent(state)
            }
        }
    }
    // The launcher is created on every composition, outside the composer branch, so it is
    // registered even while the panel is closed. The callback merges new picks into the current
    // list, drops repeated Uris and keeps the first nine: with 7 chosen and 4 picked, one of them
    // already present, 10 distinct remain and the last one is cut. A cancelled pick adds nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(9)) { uris ->
        selectedImages.value = (selectedImages.value + uris).distinct().take(9)
    }
    if (composing.value) {
        // This handler is composed after the page's own, so while the composer is open it takes
        // the back gesture, and back closes the panel rather than the page.
        val dismiss = MomentsScreenDismissGuard(uploading, composing)
        BackHandler(onBack = dismiss)
        // A panel over the dimmed page, which it keeps from being touched; back or its close button dismisses it.
        Surface(Modifier.fillMaxSize(), color = Color.Black.copy(alpha = 0.4f)) {
            Box(Modifier.padding(16.dp), contentAlignment = Alignment.Center) { Surface(shape = RoundedCornerShape(12.dp), color = Color.White) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("发布动态", Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                        IconButton(onClick = dismiss, content = composerCloseIcon)
                    }
                    // Edits go through MomentsContentLimit instead of writing the text state
                    // directly.
                    OutlinedTextField(
                        content.value, MomentsContentLimit(content), Modifier.fillMaxWidth(),
                        placeholder = momentPromptPlaceholder, minLines = 4,
                    )
                    if (selectedImages.value.isNotEmpty()) {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = MomentsImageRow(selectedImages))
                    }
                    // The success notice is filtered out here, so only other notices appear in red
                    // inside the panel.
                    notice.value?.takeIf { it != "动态已发布" }?.let { Text(it, color = BrandRed, fontSize = 12.sp) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Picking is disabled while uploading or once nine images are chosen; a
                        // pick that overshoots the room left is trimmed by the callback above.
                        TextButton(onClick = MomentsImagePickAction(picker), enabled = !uploading.value && selectedImages.value.size < 9) {
                            MomentsPhotoCountLabel(selectedImages)(this)
                        }
                        Spacer(Modifier.weight(1f))
                        // Sending needs no upload in progress and either text that is not blank or
                        // at least one image; whitespace alone with no images keeps the button
                        // disabled.
                        Button(
                            onClick = MomentsCreateAction(vm::createMoment, uploading, notice, content, selectedImages, composing),
                            enabled = !uploading.value && (content.value.isNotBlank() || selectedImages.value.isNotEmpty()),
                        ) { MomentsSendLabel(uploading)(this) }
                    }
                }
            } }
        }
    }
}

@Composable
internal fun MomentsHeader(composing: MutableState<Boolean>, back: () -> Unit, reload: () -> Unit) {
    Row(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        MomentsBackButton(back)()
        Text("动态", Modifier.weight(1f), color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The reload button is built with the row scope passed in.
        MomentsReloadButton(reload)(this)
        // Opening the composer only flips the shared composing flag that MomentsScreen watches.
        TextButton(onClick = MomentsComposingOpen(composing)) { Text("发动态") }
    }
}

/** Loading, the failure (the header's refresh retries), or the size of the feed. */
@Composable
internal fun MomentsStateContent(state: LoadState<MomentFeed>) {
    // The failure branch shows its message only; the Ready branch shows the feed's total count.
    when (state) {
        LoadState.Loading -> LoadingView("正在加载动态")
        is LoadState.Failed -> EmptyView(state.message)
        is LoadState.Ready -> Text("共 ${state.value.total} 条动态", Modifier.padding(horizontal = 18.dp), color = ZibColors.MutedInk, fontSize = 12.sp)
    }
}

/**
 * One moment: its author, text and images (tap one for the viewer), and its comments, which load
 * when asked for; a comment answers the moment or, after "回复", one of its comments.
 */
@Composable
internal fun MomentCard(
    moment: UserMoment,
    comments: List<MomentComment>,
    loadingComments: Boolean,
    loadComments: () -> Unit,
    submitComment: (String, Int, (String?) -> Unit) -> Unit,
    openAuthor: () -> Unit,
) {
    // This card state is remembered per card, so a draft or expanded section is lost when the card
    // leaves composition.
    val expanded = remember { mutableStateOf(false) }
    // Index of the image open in the viewer; null means the viewer is closed.
    val viewing = remember { mutableStateOf<Int?>(null) }
    val draft = remember { mutableStateOf("") }
    // The comment being answered; null means a new comment answers the moment itself.
    val replyTarget = remember { mutableStateOf<MomentComment?>(null) }
    val busy = remember { mutableStateOf(false) }
    val commentError = remember { mutableStateOf<String?>(null) }
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.clickable(onClick = openAuthor), verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(moment.avatar, contentDescription = null, modifier = Modifier.size(36.dp).clip(CircleShape).background(Color(0xFFE8EBF0)))
                Column(Modifier.padding(start = 10.dp)) {
                    Text(moment.author, color = Ink, fontWeight = FontWeight.SemiBold)
                    // A time of zero or less is treated as unknown and not shown.
                    if (moment.created > 0) Text(momentTime(moment.created), color = ZibColors.MutedInk, fontSize = 11.sp)
                }
            }
            if (moment.content.isNotBlank()) Text(moment.content, color = Ink, fontSize = 15.sp)
            // Images form rows of three, and a tile's index in the full list is row * 3 + column:
            // with five images the rows are [0,1,2] and [3,4], so the second tile of row 1 opens
            // image 4.
            moment.images.chunked(3).forEachIndexed { row, urls ->
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    urls.forEachIndexed { column, url ->
                        AsyncImage(
                            url, contentDescription = "动态图片",
                            modifier = Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(6.dp)).background(Color(0xFFF0F2F5))
                                .clickable { viewing.value = row * 3 + column },
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // Spacers fill a short last row so its tiles keep the width of tiles in full
                    // rows; two images leave one spacer.
                    repeat(3 - urls.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("赞 ${moment.likes}", Modifier.weight(1f), color = ZibColors.MutedInk, fontSize = 12.sp)
                // Each tap expands the section and asks for the comments again.
                TextButton(onClick = {
                    expanded.value = true
                    loadComments()
                }) { Text("评论 ${moment.comments}", fontSize = 12.sp) }
            }
            // The section also shows without a tap when comments for this moment are already
            // loaded.
            if (expanded.value || comments.isNotEmpty()) {
                if (loadingComments) Text("评论加载中…", color = ZibColors.MutedInk, fontSize = 12.sp)
                comments.forEach { comment ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A blank author gives no prefix, a blank parent name gives "author：", and
                        // otherwise the line reads "author 回复 parent：".
                        val who = when {
                            comment.author.isBlank() -> ""
                            comment.parentName.isBlank() -> comment.author + "："
                            else -> "${comment.author} 回复 ${comment.parentName}："
                        }
                        Text(who + comment.content, Modifier.weight(1f), color = Ink, fontSize = 13.sp)
                        // Only comments with a positive id can be answered.
                        if (comment.id > 0) TextButton(onClick = { replyTarget.value = comment }, content = commentReplyLabel)
                    }
                }
                replyTarget.value?.let { target ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("回复 ${target.author}", Modifier.weight(1f), color = PokeBlue, fontSize = 12.sp)
                        // Cancelling clears the target, so the next comment goes to the moment
                        // again.
                        TextButton(onClick = { replyTarget.value = null }) { Text("取消", fontSize = 12.sp) }
                    }
                }
                commentError.value?.let { Text(it, color = BrandRed, fontSize = 12.sp) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(draft.value, { draft.value = it }, Modifier.weight(1f), placeholder = { Text("写评论") }, singleLine = true)
                    // Sending needs no submission in progress and a draft that is not blank; the
                    // action gets the draft, the reply target and the busy and error holders.
                    IconButton(
                        onClick = CommentSubmitAction(submitComment, busy, commentError, draft, replyTarget),
                        enabled = !busy.value && draft.value.isNotBlank(),
                        content = sendCommentIcon,
                    )
                }
            }
        }
    }
    // The viewer sits outside the card and shows while an index is set; moving writes the new
    // index, and closing clears it.
    viewing.value?.let { index -> MomentImageViewer(moment.images, index, { viewing.value = it }) { viewing.value = null } }
}

/** The full-screen image viewer of a moment, with the previous and next image. */
@Composable
internal fun MomentImageViewer(images: List<String>, index: Int, show: (Int) -> Unit, close: () -> Unit) {
    // Turning off the platform default width lets the dialog cover the whole screen.
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The index must be within images; the arrow buttons below never step past either end.
            // Image 0 of 5 is described as "图片 1/5".
            AsyncImage(images[index], contentDescription = "图片 ${index + 1}/${images.size}", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            IconButton(onClick = close, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp), content = closeImageIcon)
            // With a single image, neither the previous nor the next button appears.
            if (index > 0) IconButton(onClick = { show(index - 1) }, modifier = Modifier.align(Alignment.CenterStart), content = previousImageIcon)
            if (index < images.lastIndex) {
                IconButton(onClick = { show(index + 1) }, modifier = Modifier.align(Alignment.CenterEnd), content = nextImageIcon)
            }
            Text("${index + 1}/${images.size}", Modifier.align(Alignment.BottomCenter).padding(24.dp), color = Color.White)
        }
    }
}

/** A moment's time (Unix seconds) as the site's local date and minute. */
private fun momentTime(created: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(created * 1000))

/** A moment on its author's page: its text, images and time, with the author line only when [showAuthor]. */
@Composable
internal fun MomentCard(moment: UserMoment, onAuthorClick: () -> Unit, showAuthor: Boolean) {
    // This version has no comments or viewer, and shows each image full width, stacked in a
    // column.
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (showAuthor) Text(moment.author, Modifier.clickable(onClick = onAuthorClick), color = Ink, fontWeight = FontWeight.SemiBold)
            if (moment.content.isNotBlank()) Text(moment.content, color = Ink, fontSize = 15.sp)
            moment.images.forEach { url -> AsyncImage(url, "动态图片", Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.FillWidth) }
            if (moment.created > 0) Text(momentTime(moment.created), color = ZibColors.MutedInk, fontSize = 11.sp)
        }
    }
}

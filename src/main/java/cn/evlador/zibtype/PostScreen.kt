/*
 * Renders a post's page in Compose: a Scaffold switches on the load state and, once a post is
 * ready, parses its HTML once into a block list that feeds the lazy list, the contents dialog and
 * the in-article search. The dialogs and the article body share only MutableStates held at the
 * top. A chosen block index goes into a scroll target that the body brings into view and then
 * reports as consumed, and the search query both filters matches and highlights text. Footer cards
 * cover resources, tags, reactions, neighbours, related posts and comments. The comment form hands
 * its fields to the caller's comment callback and clears them when that callback reports success
 * or a held comment.
 */
package cn.evlador.zibtype

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import org.jsoup.Jsoup

/**
 * The post page: header, author, article and footer (PostScreenLazyColumn) once the post is
 * Ready, with the contents and in-article search dialogs and the quick comment.
 */
@Composable
internal fun PostScreen(
    state: LoadState<PostDetail>,
    user: UserProfile?,
    back: () -> Unit,
    openAuthor: (Int) -> Unit,
    openPost: (Int) -> Unit,
    react: (String, (String?) -> Unit) -> Unit,
    comment: (String, String, String, String, Int, (String?) -> Unit) -> Unit,
) {
    // Sends the system back gesture to the same callback the header's back arrow gets, so every
    // way of leaving the page goes through the caller.
    BackHandler(onBack = back)
    // These flags and values live at screen level, not inside the list. That way the header
    // buttons, the dialogs drawn beside the LazyColumn and the article body inside it all read and
    // write the same state.
    val showArticleSearch = remember { mutableStateOf(false) }
    val showArticleContents = remember { mutableStateOf(false) }
    val showQuickComment = remember { mutableStateOf(false) }
    // Holds the index of the block to jump to, with null meaning no jump is pending. The contents
    // and search dialogs write it, and the article body consumes it after scrolling.
    val articleScrollTarget = remember { mutableStateOf<Int?>(null) }
    // The query outlives the search dialog, so reopening the dialog shows the last search.
    val articleSearchQuery = remember { mutableStateOf("") }
    // A reload (the post reopened after a comment, or a neighbour) keeps the loaded post on screen,
    // with its list and comment form, until the new one arrives.
    val loaded = remember { mutableStateOf<LoadState.Ready<PostDetail>?>(null) }
    // This runs during composition, so every Ready state that arrives is kept. The value is never
    // cleared in this function.
    if (state is LoadState.Ready) loaded.value = state
    // Only a Loading state is swapped for the kept post. For example, Ready(A) followed by Loading
    // still shows A, while Failed always replaces it. On a first load nothing is kept, so Loading
    // is shown.
    val shown = if (state == LoadState.Loading) loaded.value ?: state else state
    Scaffold(
        containerColor = Canvas,
        floatingActionButton = {
            if (shown is LoadState.Ready) {
                // The button exists only while a post is displayed. Its action receives the
                // quick-comment flag.
                ExtendedFloatingActionButton(onClick = ShowQuickCommentAction(showQuickComment), containerColor = BrandRed, contentColor = Color.White) { Text("写评论") }
            }
        },
    ) { padding ->
        when (shown) {
            // This branch is reached only when no post has been kept yet, since a later Loading
            // shows the kept post instead.
            LoadState.Loading -> Box(Modifier.padding(padding)) { LoadingView("正在加载文章") }
            is LoadState.Failed -> Box(Modifier.padding(padding)) { EmptyView(shown.message) }
            is LoadState.Ready -> {
                // Keyed on the HTML, so Jsoup runs again only when the markup changes, not on each
                // recomposition. The contents dialog, the search dialog and the article body index
                // into this same list, so their block indices agree.
                val blocks = remember(shown.value.html) { articleBlocks(shown.value.html) }
                // The list state is keyed on the post id, so opening another post starts at the
                // top. Reloading the same post keeps the scroll position.
                LazyColumn(
                    Modifier.fillMaxSize().padding(padding),
                    state = remember(shown.value.post.id) { LazyListState() },
                    content = PostScreenLazyColumn(
                        shown, back, showArticleSearch, showArticleContents, openAuthor, articleScrollTarget, blocks, articleSearchQuery,
                        react, openPost, comment, user,
                    ),
                )
                // The contents dialog is built from the parsed blocks at the moment it opens.
                if (showArticleContents.value) {
                    // Each heading keeps its index in the full block list, not its rank among
                    // headings. For example, blocks [Paragraph, Heading A, Paragraph, Heading B]
                    // give entries at indices 1 and 3, which match the body's requesters.
                    val headings = blocks.mapIndexedNotNull { index, block -> (block as? ArticleBlock.Heading)?.let { ArticleHeading(index, it.text, it.level) } }
                    Dialog(onDismissRequest = { showArticleContents.value = false }) {
                        Surface(shape = RoundedCornerShape(14.dp), color = Color.White) {
                            ArticleContentsDialogContent(headings, { showArticleContents.value = false }) {
                                // Setting the target before closing lets the body's effect scroll
                                // to that block.
                                articleScrollTarget.value = it
                                showArticleContents.value = false
                            }
                        }
                    }
                }
                // The search dialog writes the same scroll target as the contents dialog, so both
                // jump the same way.
                if (showArticleSearch.value) ArticleSearchDialog(blocks, articleSearchQuery, showArticleSearch, articleScrollTarget)
                if (showQuickComment.value) {
                    // The quick comment has its own reply state, created when the dialog appears
                    // and holding no target. Comments sent from here therefore go out with parent
                    // id 0, and a successful send closes the dialog through the sent callback.
                    AlertDialog(
                        onDismissRequest = { showQuickComment.value = false },
                        confirmButton = { IconButton(onClick = { showQuickComment.value = false }, content = quickCommentCloseIcon) },
                        title = { Text("写评论") },
                        text = { CommentForm(comment, user, remember { mutableStateOf<CommentItem?>(null) }) { showQuickComment.value = false } },
                    )
                }
            }
        }
    }
}

/** The article's markup as blocks: headings (h2 is level 1), paragraphs, quotes, code and pictures. */
internal fun articleBlocks(html: String): List<ArticleBlock> =
    Jsoup.parseBodyFragment(html).body().select("h1, h2, h3, h4, p, blockquote, pre, img").mapNotNull { element ->
        when (element.tagName()) {
            "h1", "h2", "h3", "h4" -> ArticleBlock.Heading(element.text(), (element.tagName()[1].digitToInt() - 1).coerceAtLeast(1))
            "blockquote" -> ArticleBlock.Quote(element.text())
            "pre" -> ArticleBlock.Code(element.wholeText())
            "img" -> ArticleBlock.Picture(element.absUrl("src").ifBlank { element.attr("src") }, element.attr("alt"))
            // Paragraphs inside a quote are part of the quote's text.
            else -> element.text().takeIf { it.isNotBlank() && element.parents().none { it.tagName() == "blockquote" } }?.let { ArticleBlock.Paragraph(it) }
        }
    }

/**
 * Returns the text that in-article search matches against. A picture is searched by its caption
 * (the img alt) only.
 */
private fun blockText(block: ArticleBlock): String = when (block) {
    is ArticleBlock.Heading -> block.text
    is ArticleBlock.Paragraph -> block.text
    is ArticleBlock.Quote -> block.text
    is ArticleBlock.Code -> block.text
    is ArticleBlock.Picture -> block.caption
}

/**
 * The top of the article: a toolbar row whose three buttons only call the given callbacks, then
 * category, title and a meta line.
 */
@Composable
internal fun ArticleImmersiveHeader(detail: PostDetail, back: () -> Unit, openSearch: () -> Unit, openContents: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(Color.White).padding(start = 4.dp, end = 4.dp, bottom = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = back, content = backArrowIcon)
            Spacer(Modifier.weight(1f))
            IconButton(onClick = openSearch) { Icon(Icons.Default.Search, contentDescription = "文内搜索") }
            IconButton(onClick = openContents) { Icon(Icons.AutoMirrored.Filled.List, contentDescription = "目录") }
        }
        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (detail.post.category.isNotBlank()) Text(detail.post.category, color = BrandRed, fontSize = 12.sp)
            Text(detail.post.title, color = Ink, fontSize = 22.sp, fontWeight = FontWeight.Bold, lineHeight = 30.sp)
            // Shows the larger of the two view counts. For example, effectiveViews 120 and
            // post.views 118 give "120 阅读".
            Text("${detail.post.date} · ${maxOf(detail.effectiveViews, detail.post.views)} 阅读 · 约 ${detail.readingMinutes} 分钟", color = ZibColors.MutedInk, fontSize = 12.sp)
        }
    }
}

/**
 * The whole row is the tap target and passes the author's id to openAuthor.
 */
@Composable
internal fun ArticleAuthorIntro(detail: PostDetail, openAuthor: (Int) -> Unit) {
    val author = detail.post.author
    Row(
        Modifier.fillMaxWidth().background(Color.White).clickable { openAuthor(author.id) }.padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PersonAvatar(author.avatar, author.name, 36.dp)
        Text(author.name, Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Bold)
        Text("作者主页", color = PokeBlue, fontSize = 12.sp)
    }
}

/** The article's blocks; a scroll target (a block index) is brought into view once, and the search query is marked. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun NativeArticleBody(html: String, searchQuery: String, scrollTarget: Int?, onScrollTargetConsumed: () -> Unit, blocks: List<ArticleBlock>) {
    // Creates one requester per block, so requester N belongs to block N. The list is rebuilt
    // whenever the block list changes, which keeps the indices aligned.
    val requesters = remember(blocks) { blocks.map { BringIntoViewRequester() } }
    val previewUrl = remember { mutableStateOf<String?>(null) }
    // The effect is keyed on the target, so it restarts only when the value changes. bringIntoView
    // suspends until the scroll finishes, and only then is the target reported as consumed.
    LaunchedEffect(scrollTarget) {
        if (scrollTarget != null) {
            // An index with no block skips the scroll but is still consumed, so no stale target
            // stays pending.
            requesters.getOrNull(scrollTarget)?.bringIntoView()
            onScrollTargetConsumed()
        }
    }
    // Markup that yields no blocks is shown as its plain text.
    if (blocks.isEmpty()) Text(Jsoup.parse(html).text(), color = Ink, fontSize = 15.sp, lineHeight = 25.sp)
    // Each block's modifier attaches its requester before the vertical padding.
    blocks.forEachIndexed { index, block ->
        val modifier = Modifier.fillMaxWidth().bringIntoViewRequester(requesters[index]).padding(vertical = 6.dp)
        // Only headings, paragraphs and quotes are highlighted. Code is drawn as plain monospace
        // text, and a picture's caption shows no highlight even though search can match it.
        when (block) {
            is ArticleBlock.Heading -> Text(marked(block.text, searchQuery), modifier, Ink, if (block.level <= 1) 20.sp else 17.sp, fontWeight = FontWeight.Bold)
            is ArticleBlock.Paragraph -> Text(marked(block.text, searchQuery), modifier, Ink, 15.sp, lineHeight = 25.sp)
            is ArticleBlock.Quote -> Text(marked(block.text, searchQuery), modifier.background(Canvas).padding(10.dp), ZibColors.MutedInk, 14.sp)
            is ArticleBlock.Code -> Text(
                block.text, modifier.background(Ink, RoundedCornerShape(6.dp)).padding(10.dp), Color.White, 13.sp, fontFamily = FontFamily.Monospace,
            )
            is ArticleBlock.Picture -> Column(modifier) {
                // Tapping a picture stores its URL, which opens the full-screen preview below.
                AsyncImage(block.url, block.caption, Modifier.fillMaxWidth().clickable { previewUrl.value = block.url }, contentScale = ContentScale.FillWidth)
                if (block.caption.isNotBlank()) Text(block.caption, color = ZibColors.MutedInk, fontSize = 12.sp)
            }
        }
    }
    // The preview is composed only while a URL is set. The scale and offset remembered inside it
    // start again at 1x and zero each time a preview opens.
    previewUrl.value?.let { url ->
        val scale = remember { mutableStateOf(1f) }
        val offset = remember { mutableStateOf(Offset.Zero) }
        // Turning off the platform default width lets the black preview fill the whole screen.
        Dialog(onDismissRequest = NativeArticleBodyPreviewReset(previewUrl), properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Box(Modifier.fillMaxSize().background(Color.Black)) {
                AsyncImage(
                    url, null,
                    Modifier.fillMaxSize().pointerInput(url) {
                        // Zoom is multiplied into the scale and clamped to 1–5. For example, 4 ×
                        // 1.5 = 6 becomes 5, and 0.8 × 1 becomes 1. Pan is added to the offset
                        // without a limit.
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale.value = (scale.value * zoom).coerceIn(1f, 5f)
                            offset.value += pan
                        }
                    }.graphicsLayer(NativeArticleBodyPreviewTransform(scale, offset)),
                )
                // The close button sits over the image at the top end and receives the preview URL
                // state.
                IconButton(onClick = NativeArticleBodyPreviewClose(previewUrl), modifier = Modifier.align(Alignment.TopEnd), content = closeImageIcon)
            }
        }
    }
}

/**
 * Appends the whole text, then paints a translucent background over each case-insensitive
 * occurrence of the query.
 */
private fun marked(text: String, query: String): AnnotatedString = buildAnnotatedString {
    append(text)
    // A blank query returns the text with no styling.
    if (query.isBlank()) return@buildAnnotatedString
    var start = text.indexOf(query, ignoreCase = true)
    while (start >= 0) {
        addStyle(SpanStyle(background = ZibOrange.copy(alpha = 0.35f)), start, start + query.length)
        // The next search starts after the end of the current match, so matches never overlap. For
        // example, "aaa" with the query "aa" marks only 0..2.
        start = text.indexOf(query, start + query.length, ignoreCase = true)
    }
}

/** Search within the article: each matching block is listed and jumps to it. */
@Composable
private fun ArticleSearchDialog(blocks: List<ArticleBlock>, query: MutableState<String>, show: MutableState<Boolean>, scrollTarget: MutableState<Int?>) {
    // Matches are recomputed on every recomposition from all blocks, and a blank query yields
    // none. Each match keeps the block's index and its full text.
    val matches = if (query.value.isBlank()) emptyList() else blocks.mapIndexedNotNull { index, block ->
        blockText(block).takeIf { it.contains(query.value, ignoreCase = true) }?.let { ArticleSearchMatch(index, it) }
    }
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = { TextButton(onClick = { show.value = false }) { Text("关闭") } },
        title = { Text("文内搜索") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(query.value, { query.value = it }, singleLine = true, placeholder = { Text("搜索本文") })
                // The count covers every matching block. A block with several occurrences counts
                // once.
                if (query.value.isNotBlank()) Text("找到 ${matches.size} 处", color = ZibColors.MutedInk, fontSize = 12.sp)
                // At most 20 matches are listed, though the count above may be larger. Tapping one
                // sets the scroll target and closes the dialog.
                matches.take(20).forEach { match ->
                    Text(
                        match.text, Modifier.fillMaxWidth().clickable { scrollTarget.value = match.blockIndex; show.value = false }.padding(vertical = 4.dp),
                        maxLines = 2, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        },
    )
}

/**
 * The outer padding comes before the white background and leaves a gap between cards. The inner
 * 12dp padding sits inside the white area.
 */
@Composable
private fun FooterCard(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.fillMaxWidth().padding(vertical = 6.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    content = content,
)

/** Download links (behind "选择线路") and QR codes (behind "查看二维码"), when the post has them. */
@Composable
internal fun ArticleResourceWeb(detail: PostDetail) {
    // When there are neither links nor QR images, nothing is drawn.
    if (detail.resources.isEmpty() && detail.qrImages.isEmpty()) return
    val showLinks = remember { mutableStateOf(false) }
    val showQrState = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    FooterCard {
        Text("资源下载", fontWeight = FontWeight.Bold)
        // The button toggles the link list open and closed.
        if (detail.resources.isNotEmpty()) OutlinedButton(onClick = { showLinks.value = !showLinks.value }, content = chooseLineButtonContent)
        // A link's extraction code is added to its label only when the code is not blank. Tapping
        // the label opens its URL with the platform URI handler.
        if (showLinks.value) detail.resources.forEach { link ->
            Text(
                if (link.code.isBlank()) link.label else "${link.label}（提取码 ${link.code}）",
                Modifier.clickable { uriHandler.openUri(link.url) }.padding(vertical = 4.dp), color = PokeBlue,
            )
        }
        // This button only opens the QR section. Hiding it again is done by the close button
        // beside the note.
        if (detail.qrImages.isNotEmpty()) OutlinedButton(onClick = { showQrState.value = true }, content = showQrButtonContent)
        if (showQrState.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(detail.qrNote, Modifier.weight(1f), color = ZibColors.MutedInk, fontSize = 12.sp)
                IconButton(onClick = articleQrOnHideQr(showQrState), content = qrCloseIcon)
            }
            // Every QR image is shown at a fixed 180dp.
            detail.qrImages.forEach { AsyncImage(it, "二维码", Modifier.size(180.dp)) }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ArticleTags(tags: List<String>) {
    // An empty tag list draws nothing, not even the padding.
    if (tags.isEmpty()) return
    FlowRow(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        tags.forEach { Text("#$it", Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(horizontal = 10.dp, vertical = 4.dp), PokeBlue, 12.sp) }
    }
}

/** Like and favourite (the counts are the site's as loaded; the flags follow each reaction) and sharing. */
@Composable
internal fun ArticleToolsWeb(detail: PostDetail, react: (String, (String?) -> Unit) -> Unit) {
    // Holds the message the react callback returns. A null result clears any earlier message.
    val notice = remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    FooterCard {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Labels, counts and active colours come from the loaded detail. This composable never
            // changes them locally after a reaction.
            ToolButton(if (detail.liked) "已点赞 ${detail.likeCount}" else "点赞 ${detail.likeCount}", Icons.Default.ThumbUp, detail.liked) { react("like") { notice.value = it } }
            ToolButton(if (detail.collected) "已收藏 ${detail.favoriteCount}" else "收藏 ${detail.favoriteCount}", Icons.Default.Star, detail.collected) {
                react("favorite") { notice.value = it }
            }
            Spacer(Modifier.weight(1f))
            Column(
                Modifier.clickable {
                    // Shares only the post title as plain text, through the system chooser.
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, detail.post.title)
                    context.startActivity(Intent.createChooser(send, "分享"))
                },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                shareIcon()
                shareLabel()
            }
        }
        notice.value?.let { Text(it, color = BrandRed, fontSize = 12.sp) }
    }
}

/**
 * An active reaction turns the button's content brand red, otherwise it uses the ink colour.
 */
@Composable
private fun ToolButton(label: String, icon: ImageVector, active: Boolean, onClick: () -> Unit) =
    OutlinedButton(onClick = onClick, colors = ButtonDefaults.outlinedButtonColors(contentColor = if (active) BrandRed else Ink)) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text(label, fontSize = 13.sp)
    }

@Composable
internal fun ArticleCopyright(copyright: String, enabled: Boolean) {
    if (enabled && copyright.isNotBlank()) Text(copyright, Modifier.padding(vertical = 6.dp), ZibColors.MutedInk, 12.sp)
}

@Composable
internal fun ArticleNeighbors(detail: PostDetail, openPost: (Int) -> Unit) {
    // When there is neither a previous nor a next post, the row is left out entirely.
    if (detail.previous == null && detail.next == null) return
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ArticleNeighborsPrevious(detail, openPost)
        ArticleNeighborsNext(detail, openPost)
    }
}

/**
 * A white card with a small label above the neighbour's title, cut to two lines.
 */
@Composable
internal fun NeighborPost(label: String, post: NeighborPost, modifier: Modifier, onClick: () -> Unit) {
    Surface(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(8.dp), color = Color.White) {
        Column(Modifier.padding(10.dp)) {
            Text(label, color = ZibColors.MutedInk, fontSize = 11.sp)
            Text(post.title, color = Ink, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

@Composable
internal fun RelatedArticles(related: List<PostSummary>, openPost: (Int) -> Unit) {
    // An empty list draws no card at all.
    if (related.isEmpty()) return
    FooterCard {
        Text("相关文章", fontWeight = FontWeight.Bold)
        // Each title is a full-width tap target that opens that post.
        related.forEach { Text(it.title, Modifier.fillMaxWidth().clickable(onClick = PostOpenClick(openPost, it)).padding(vertical = 4.dp), Ink, 14.sp) }
    }
}

/** The comments (replies indented under their parent), each with a reply button, then the comment form. */
@Composable
internal fun ArticleCommentsWeb(detail: PostDetail, comment: (String, String, String, String, Int, (String?) -> Unit) -> Unit, user: UserProfile?) {
    // Keyed on the post id, so moving to another post drops any chosen reply target.
    val replyTarget = remember(detail.post.id) { mutableStateOf<CommentItem?>(null) }
    FooterCard {
        // The header counts every comment item, replies included.
        Text("评论 ${detail.comments.size}", fontWeight = FontWeight.Bold)
        if (detail.comments.isEmpty()) Text("还没有评论，来说两句吧", color = ZibColors.MutedInk, fontSize = 13.sp)
        detail.comments.forEach { item ->
            Row(Modifier.padding(start = if (item.parent != 0) 24.dp else 0.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PersonAvatar(item.avatar, item.author, 28.dp)
                Column(Modifier.weight(1f)) {
                    Text(item.author, color = Ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(item.text, color = Ink, fontSize = 14.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(item.date, Modifier.weight(1f), ZibColors.MutedInk, 11.sp)
                        // Choosing a reply writes the shared target, which the form below shows
                        // and sends as the parent id.
                        TextButton(onClick = { replyTarget.value = item }, content = replyButtonContent)
                    }
                }
            }
        }
        // The form shares the reply target with the comment list, so a reply chosen above shows up
        // in the form.
        CommentForm(comment, user, replyTarget)
    }
}

/**
 * A signed-in reader comments as the account; others give a name and an e-mail address. The
 * text and reply target are cleared once the comment is sent, published or held for review.
 */
@Composable
private fun CommentForm(
    comment: (String, String, String, String, Int, (String?) -> Unit) -> Unit,
    user: UserProfile?,
    replyTarget: MutableState<CommentItem?>,
    sent: () -> Unit = {},
) {
    // The text fields use rememberSaveable and survive configuration changes. The notice and busy
    // flags use plain remember and do not.
    val name = rememberSaveable { mutableStateOf("") }
    val email = rememberSaveable { mutableStateOf("") }
    val text = rememberSaveable { mutableStateOf("") }
    val notice = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        replyTarget.value?.let { target ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("回复 ${target.author}", Modifier.weight(1f), ZibColors.MutedInk, 13.sp)
                TextButton(onClick = { replyTarget.value = null }, content = cancelReplyLabel)
            }
        }
        // Name and e-mail fields appear only for guests. Their values are still passed on every
        // send.
        if (user == null) {
            OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("昵称") }, singleLine = true)
            OutlinedTextField(email.value, { email.value = it }, Modifier.fillMaxWidth(), label = { Text("邮箱") }, singleLine = true)
        }
        OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), label = { Text("写下你的评论") }, minLines = 3)
        // The held-for-review message is shown in muted colour. Any other message is shown in red.
        val held = notice.value == COMMENT_HELD_MESSAGE
        notice.value?.let { Text(it, color = if (held) ZibColors.MutedInk else BrandRed, fontSize = 13.sp) }
        // The button is disabled while busy, so a second send cannot start before the callback
        // answers. Busy is reset only inside that callback.
        Button(
            onClick = {
                busy.value = true
                notice.value = null
                comment(name.value, email.value, "", text.value, replyTarget.value?.id ?: 0) { message ->
                    busy.value = false
                    // A null message means success. The held message is also treated as success,
                    // so the form is cleared.
                    notice.value = message
                    // Any other message is treated as an error, and the text and reply target stay
                    // so the reader can retry.
                    if (message == null || message == COMMENT_HELD_MESSAGE) {
                        text.value = ""
                        replyTarget.value = null
                        sent()
                    }
                }
            },
            enabled = !busy.value,
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) { Text("发表评论") }
    }
}

/** A round avatar, or the name's first character while there is no picture. */
@Composable
internal fun PersonAvatar(url: String, name: String, size: Dp) {
    // The font size is 42% of the avatar size. For example, 36dp gives about 15.1sp, and an empty
    // name shows no letter.
    Box(Modifier.size(size).clip(CircleShape).background(Color(0xFFE9EBEF)), contentAlignment = Alignment.Center) {
        if (url.isNotBlank()) AsyncImage(url, name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        else Text(name.take(1), color = ZibColors.MutedInk, fontSize = (size.value * 0.42f).sp)
    }
}

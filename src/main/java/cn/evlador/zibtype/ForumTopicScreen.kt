/*
 * Shows one forum topic and lets a signed-in user reply to it, like it and favourite it. The
 * screen function keeps the reply state (target, composer open, draft text, busy, message) and
 * passes those holders to small action classes and to the bottom-bar content. TopicBody only draws
 * the loaded detail and reports which reply was tapped. canReply, derived from the signed-in user
 * and the topic's lock flag, gates both the composer and each reply's button. Like and favourite
 * go through a react callback that writes its answer into the shared message line.
 */
package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * An open forum topic: its text, tags, images and replies, with the bottom bar to reply, like and
 * favourite. The reply composer's state lives above the loading state, because a reply reloads the
 * topic.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ForumTopicScreen(vm: AppViewModel, state: LoadState<ForumTopicDetail>) {
    // Collected as state, so signing out recomposes the screen and turns canReply off.
    val user by vm.user.collectAsState()
    // Remembered against vm, so the system back handler and the top-bar icon share one instance.
    val back = remember(vm) { ForumTopicBackClick(vm::closeForumTopic) }
    BackHandler(onBack = back)
    val replyTarget = remember { mutableStateOf<ForumReply?>(null) }
    val composerOpen = remember { mutableStateOf(false) }
    val content = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    // Null while loading or after a failure, which hides the whole bottom bar.
    val detail = (state as? LoadState.Ready)?.value
    // locked == false is false both for a locked topic and for a missing detail. For example, a
    // signed-in user viewing a topic that is still loading cannot reply.
    val canReply = user != null && detail?.locked == false
    Scaffold(
        containerColor = Canvas,
        topBar = {
            TopAppBar(
                title = { Text("主题详情") },
                navigationIcon = { IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") } },
            )
        },
        bottomBar = {
            if (detail != null) Column(Modifier.background(Color.White)) {
                // The message from a reply, like or favourite is shown above the composer until
                // another answer replaces it.
                message.value?.let { Text(it, Modifier.padding(horizontal = 16.dp, vertical = 6.dp), color = ZibColors.MutedInk, fontSize = 12.sp) }
                // Both flags are needed. If canReply turns false while the composer is open, it
                // hides, but composerOpen keeps its value.
                if (composerOpen.value && canReply) {
                    Column(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Shown only when a particular reply was chosen. Cancelling clears the
                        // target but leaves the composer open, so the text then goes to the topic
                        // itself.
                        replyTarget.value?.let { target ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("正在回复 @${target.author.name}", Modifier.weight(1f), color = PokeBlue, fontSize = 12.sp)
                                TextButton(onClick = { replyTarget.value = null }) { Text("取消回复") }
                            }
                        }
                        OutlinedTextField(
                            value = content.value,
                            onValueChange = ForumTopicContentChangeHandler(content),
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("回复内容") },
                            minLines = 2,
                        )
                        // A new submit handler is built on each composition over the same holders.
                        // The button is disabled while busy.
                        Button(
                            onClick = ForumTopicSubmitAction(vm::replyForumTopic, busy, content, replyTarget, message, composerOpen),
                            enabled = !busy.value,
                            modifier = Modifier.align(Alignment.End),
                        ) { ForumTopicSendButtonContent(busy) }
                    }
                }
                // The bar's actions are built with the current detail and user, then invoked in
                // place.
                ForumTopicActionsContent(canReply, replyTarget, composerOpen, detail, user, vm::reactForum, message)()
            }
        },
    ) { padding ->
        when (state) {
            // Loading and failure are drawn inside a Column that takes the Scaffold padding, like
            // the Ready body.
            LoadState.Loading -> Column(Modifier.padding(padding)) { LoadingView("正在加载主题") }
            is LoadState.Failed -> Column(Modifier.padding(padding)) { EmptyView(state.message) }
            is LoadState.Ready -> TopicBody(state.value, canReply, PaddingValues(16.dp), Modifier.padding(padding)) { reply ->
                replyTarget.value = reply
                composerOpen.value = true
            }
        }
    }
}

@Composable
private fun TopicBody(detail: ForumTopicDetail, canReply: Boolean, contentPadding: PaddingValues, modifier: Modifier, replyTo: (ForumReply) -> Unit) {
    // Order: the header, the text, tags if any, attachments, the reply count, then the replies or
    // an empty-state message.
    LazyColumn(modifier.fillMaxSize(), contentPadding = contentPadding, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(detail.topic.title, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(
                    "${detail.author.name} · ${detail.topic.section} · ${detail.topic.created} · 浏览 ${detail.topic.views}",
                    color = ZibColors.MutedInk, fontSize = 12.sp,
                )
                if (detail.locked) Text("主题已锁定，不能回复", color = BrandRed, fontSize = 12.sp)
            }
        }
        item { Text(detail.content, color = Ink, fontSize = 15.sp, lineHeight = 24.sp) }
        if (detail.tags.isNotEmpty()) item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each tag's key is its own text through ForumTopicTagKey, and
                // ForumTopicNoContentType gives every tag the content type null.
                items(
                    detail.tags.size,
                    key = ForumTopicTagKey({ it }, detail.tags),
                    contentType = ForumTopicTagContentType(ForumTopicNoContentType, detail.tags),
                ) { ForumTopicTagItem(detail.tags)(this, it) }
            }
        }
        // Images load through authenticatedMediaModel. Other attachments show only their name.
        items(detail.attachments, key = AttachmentIdKey) { attachment ->
            if (attachment.isImage) {
                AsyncImage(
                    model = authenticatedMediaModel(attachment.url),
                    contentDescription = attachment.name,
                    modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFFF0F2F5)),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Text(attachment.name, color = PokeBlue)
            }
        }
        item { Text("全部回复 ${detail.replies.size}", color = Ink, fontWeight = FontWeight.SemiBold) }
        if (detail.replies.isEmpty()) item { EmptyView("还没有回复，来说两句吧") }
        // Replies are keyed by id, so a reload keeps rows matched to the same replies.
        items(detail.replies, key = { it.id }) { reply ->
            Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(reply.author.name, Modifier.weight(1f), color = Ink, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                        Text(reply.created, color = ZibColors.MutedInk, fontSize = 11.sp)
                    }
                    // A parentId of 0 marks a reply to the topic. Any other value shows the name
                    // of the reply it answers.
                    if (reply.parentId != 0) Text("回复 @${reply.parentName}", color = PokeBlue, fontSize = 12.sp)
                    Text(reply.content, color = Ink, fontSize = 14.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("赞 ${reply.likes}", Modifier.weight(1f), color = ZibColors.MutedInk, fontSize = 11.sp)
                        // Disabled when canReply is false, so a locked topic or a signed-out
                        // visitor cannot open the composer from here.
                        TextButton(onClick = { replyTo(reply) }, enabled = canReply) { Text("回复", fontSize = 12.sp) }
                    }
                }
            }
        }
    }
}

/** One action of the topic's bottom bar: its icon over its label and count, red while active. */
@Composable
internal fun ForumBottomAction(icon: ImageVector, label: String, count: String, active: Boolean, onClick: () -> Unit) {
    // Active actions are red and inactive ones gray, applied to both the icon and the text.
    val color = if (active) BrandRed else Color(0xFF868A91)
    // The clip comes before clickable, so the press ripple keeps the rounded corners.
    Column(
        Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(20.dp), tint = color)
        Text("$label $count", color = color, fontSize = 10.sp)
    }
}

/** The reply prompt: a reply to the topic itself. */
internal class ForumTopicReplyClick(
    private val replyTarget: MutableState<ForumReply?>,
    private val composerOpen: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Clearing the target first means a composer previously opened for a reply now posts to the
     * topic.
     */
    override fun invoke() {
        replyTarget.value = null
        composerOpen.value = true
    }
}

/** The bottom bar's reply action opens the composer only where replying is allowed. */
internal class ForumTopicReplyComposer(
    private val canReply: Boolean,
    private val composerOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // When replying is not allowed the tap does nothing, and no message is shown.
        if (canReply) composerOpen.value = true
    }
}

/** Likes the topic or takes the like back; an error (such as a signed-out visitor's) becomes the message. */
internal class ForumTopicLikeClick(
    private val react: (String, (String?) -> Unit) -> Unit,
    private val detail: ForumTopicDetail,
    private val message: MutableState<String?>,
) : () -> Unit {
    /**
     * Passes "like" to react. Whatever string the callback returns replaces the message line, and
     * a null clears it.
     */
    override fun invoke() = react("like") { message.value = it }
}

/** Favourites the topic or takes it back, like [ForumTopicLikeClick]. */
internal class ForumTopicFavoriteClick(
    private val react: (String, (String?) -> Unit) -> Unit,
    private val detail: ForumTopicDetail,
    private val message: MutableState<String?>,
) : () -> Unit {
    /**
     * Same as the like action, with "favorite" as the reaction name.
     */
    override fun invoke() = react("favorite") { message.value = it }
}

/**
 * Read and write the topic screen's holders for handlers kept in other files, such as the submit
 * action and the content-change handler.
 */
internal fun forumTopicBusy(state: MutableState<Boolean>): Boolean = state.value
internal fun forumTopicContent(state: MutableState<String>): String = state.value
internal fun forumTopicReplyTarget(state: MutableState<ForumReply?>): ForumReply? = state.value
internal fun setForumTopicBusy(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setForumTopicMessage(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setForumTopicContent(state: MutableState<String>, value: String) { state.value = value }
internal fun setForumTopicReplyTarget(state: MutableState<ForumReply?>, value: ForumReply?) { state.value = value }
internal fun setForumTopicComposerOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/*
 * Renders the private-message pages: the conversation list and a single conversation, each driven
 * by a LoadState. Taps go to AppViewModel to open a thread, close a page, block, delete or send,
 * and answers come back through callbacks that write screen-local state. Both screens share
 * PrivateMessageComposer, which is shown while their composing flag is true. Each screen owns the
 * recipient state the dialog edits, so the thread screen pre-fills the other account's name. On
 * the thread screen, a notice string filled by block and delete answers outranks the blocked
 * hints.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage

/** The conversations of the account, newest first; the pencil writes a new message. */
@Composable
internal fun PrivateInboxScreen(vm: AppViewModel, state: LoadState<PrivateInbox>) {
    // Controls whether the composer dialog is shown; the dialog sets it back to false when it
    // closes.
    val composing = remember { mutableStateOf(false) }
    // Held by the screen rather than the dialog, so a typed recipient survives closing and
    // reopening the composer.
    val recipient = remember { mutableStateOf("") }
    AccountSubPage(
        "我的私信", vm::closePrivateInbox,
        actions = { IconButton(onClick = { composing.value = true }) { Icon(Icons.Outlined.Edit, contentDescription = "写私信") } },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Failed offers a retry that calls openPrivateInbox again; Loading shows only a
            // spinner text.
            when (state) {
                LoadState.Loading -> LoadingView("正在加载私信")
                is LoadState.Failed -> ErrorView(state.message, vm::openPrivateInbox)
                is LoadState.Ready -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The items call below runs in every case, so any conversations still follow
                    // either notice.
                    if (!state.value.enabled) item { EmptyView("站点当前未开放私信") }
                    else if (state.value.conversations.isEmpty()) item { EmptyView("还没有私信") }
                    // Rows are keyed by conversation id, which must be unique within the list
                    // because LazyColumn rejects duplicate keys.
                    items(state.value.conversations, key = { it.id }) { conversation ->
                        Surface(onClick = { vm.openPrivateThread(conversation.id) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
                            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                // The gray circular background shows behind the avatar while it
                                // loads or when it cannot be drawn.
                                AsyncImage(conversation.other.avatar, null, Modifier.size(40.dp).clip(CircleShape).background(Color(0xffe9ebef)), contentScale = ContentScale.Crop)
                                // weight(1f) gives the name and preview all the width left by the
                                // avatar and the time column.
                                Column(Modifier.padding(start = 11.dp).weight(1f)) {
                                    Text(conversation.other.name, color = Ink, fontWeight = FontWeight.Bold)
                                    Text(conversation.lastContent, color = Color.Gray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                                Column(horizontalAlignment = Alignment.End) {
                                    // The time comes from conversation.updated, formatted by
                                    // formatSubmissionTime.
                                    Text(formatSubmissionTime(conversation.updated), color = Color.Gray, fontSize = 10.sp)
                                    // Shown only for a positive count; for example, 3 renders "3
                                    // 条未读".
                                    if (conversation.unread > 0) Text("${conversation.unread} 条未读", color = BrandRed, fontSize = 10.sp)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Composed outside the page and only while composing is true, so leaving composition discards
    // the dialog's own state.
    if (composing.value) PrivateMessageComposer(vm::sendPrivateMessage, recipient, composing)
}

/** One conversation: its messages (each can be deleted), a reply, and blocking the other account. */
@Composable
internal fun PrivateThreadScreen(vm: AppViewModel, state: LoadState<PrivateThread>) {
    // Set by block and delete answers; once non-null, it replaces the blocked hints.
    val notice = remember { mutableStateOf<String?>(null) }
    val composing = remember { mutableStateOf(false) }
    // Null unless the state is Ready; in that case the title falls back to "会话" and the block
    // button is hidden.
    val thread = (state as? LoadState.Ready)?.value
    // Keyed on the other account's name, so the recipient resets to that name once the thread
    // loads, and typed edits last until the name changes.
    val recipient = remember(thread?.other?.name) { mutableStateOf(thread?.other?.name.orEmpty()) }
    AccountSubPage(
        thread?.other?.name ?: "会话", vm::closePrivateThread,
        actions = {
            if (thread != null) {
                // Asks for the opposite of the current blocked flag; the answer goes only to
                // notice and does not change the thread shown here.
                TextButton(onClick = { vm.blockPrivateUser(!thread.blocked) { notice.value = it } }) { Text(if (thread.blocked) "取消屏蔽" else "屏蔽") }
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            when (state) {
                LoadState.Loading -> LoadingView("正在加载会话")
                is LoadState.Failed -> EmptyView(state.message)
                is LoadState.Ready -> {
                    // Priority order: notice first, then your own block, then the other account's
                    // refusal; otherwise no hint line is drawn.
                    val hint = notice.value ?: if (state.value.blocked) "你已屏蔽对方，对方无法给你发私信" else if (state.value.blockedByOther) "对方已拒收你的私信" else null
                    hint?.let { Text(it, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.primary, fontSize = 12.sp) }
                    LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // The block is built from the loaded thread, the delete function and
                        // notice, then applied to this list's scope.
                        PrivateThreadMessagesBlock(state.value, vm::deletePrivateMessage, notice)(this)
                    }
                    // Replying is disabled whenever either side has blocked the other.
                    Button(onClick = { composing.value = true }, modifier = Modifier.fillMaxWidth().padding(16.dp), shape = RoundedCornerShape(7.dp),
                        enabled = !state.value.blocked && !state.value.blockedByOther) { Text("回复") }
                }
            }
        }
    }
    // The same composer as the inbox, here pre-filled with the other account's name.
    if (composing.value) PrivateMessageComposer(vm::sendPrivateMessage, recipient, composing)
}

/** The message form: recipient and content; on success it closes and the conversation opens. */
@Composable
private fun PrivateMessageComposer(send: (String, String, (String?) -> Unit) -> Unit, recipient: MutableState<String>, composing: MutableState<Boolean>) {
    // These three are remembered inside the dialog, so reopening it starts with empty content, not
    // busy, and no error.
    val content = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = PrivateInboxDismissAction(busy, composing),
        title = { Text("写私信") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The recipient field locks while a send is in flight; the content field has no
                // such flag.
                OutlinedTextField(recipient.value, PrivateInboxRecipientChange(recipient), Modifier.fillMaxWidth(), enabled = !busy.value,
                    label = { Text("收信人") }, placeholder = { Text("用户名或昵称") }, singleLine = true)
                OutlinedTextField(content.value, PrivateInboxContentChange(content), Modifier.fillMaxWidth(), label = { Text("内容") },
                    supportingText = { PrivateInboxCounter(content).invoke() }, minLines = 3, maxLines = 6)
                // The send error, when present, is shown under the fields in the error color.
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
            }
        },
        confirmButton = {
            Button(PrivateInboxSendAction(send, busy, error, recipient, content, composing),
                enabled = !busy.value && recipient.value.isNotBlank() && content.value.isNotBlank()) {
                // The button label depends on busy, so it changes while sending.
                with(PrivateInboxSendButtonContent(busy)) { invoke() }
            }
        },
        dismissButton = { TextButton(PrivateInboxCloseAction(composing)) { Text("关闭") } },
        // AlertDialog keeps its own width; the platform's default window width is not applied on top.
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/** A message row's key: its id. */
internal val PrivateMessageKey: (PrivateMessage) -> Any = { it.id }

/** Deletes one message; the site's answer (or its error) becomes the notice. */
internal class PrivateThreadDeleteAction(
    private val delete: (Int, (String?) -> Unit) -> Unit,
    private val message: PrivateMessage,
    private val notice: MutableState<String?>,
) : () -> Unit {
    /**
     * The answer string replaces notice; a null answer clears it, which lets the blocked hints
     * show again.
     */
    override fun invoke() = delete(message.id) { notice.value = it }
}

/**
 * Forwards the text unchanged to EmptyView.
 */
@Composable
internal fun EmptyThreadHint(text: String) = EmptyView(text)

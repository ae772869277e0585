/*
 * Adds one private thread's messages to a lazy column as chat rows. When the thread has no
 * messages, a single hint item is added, and the items call that follows adds no rows. Each row is
 * aligned by sender and shows a bubble with the message text and its formatted time. It ends with
 * a menu button whose click runs a PrivateThreadDeleteAction built from the delete function, that
 * message and the shared notice state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Holds the thread to render, a delete function that takes an Int and a nullable-string callback,
 * and the notice state handed to every delete action.
 */
internal class PrivateThreadMessagesBlock(
    private val thread: PrivateThread,
    private val delete: (Int, (String?) -> Unit) -> Unit,
    private val noticeState: MutableState<String?>
) : (LazyListScope) -> Unit {
    /**
     * Called with the enclosing lazy column's scope; it only adds items and keeps no state between
     * calls.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        if (thread.messages.isEmpty()) {
            lazyColumn.item {
                EmptyThreadHint("暂无消息")
            }
        }
        // Rows are keyed by PrivateMessageKey, so scroll position and remembered state
        // follow a message rather than its index.
        lazyColumn.items(thread.messages, key = PrivateMessageKey) { message ->
            // Own messages are right-aligned and shown without the other user's avatar
            val mine = message.senderId == thread.user.id
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // The avatar belongs to the other participant and appears only beside their
                // messages: 30 dp, cropped, with a 15 dp corner radius (half of 30) so it is drawn
                // as a circle.
                if (!mine) {
                    AsyncImage(
                        model = thread.other.avatar,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .size(30.dp)
                            .clip(RoundedCornerShape(15.dp))
                    )
                }
                // The padding comes before the width limit, so the bubble's own width is capped at
                // 300 dp, with the 7 dp of side spacing outside it; own bubbles use a fixed accent
                // colour and others use white.
                Surface(
                    modifier = Modifier
                        .padding(horizontal = 7.dp)
                        .widthIn(max = 300.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = if (mine) Color(0xFFE53935) else Color.White
                ) {
                    Column {
                        // A private message carries text only, then the time it was sent.
                        Text(message.content)
                        Text(
                            formatSubmissionTime(message.created),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                // Remembered per row and rebuilt only when delete or the message changes, so
                // recomposition reuses the same click object.
                val onDelete = remember(delete, message) {
                    PrivateThreadDeleteAction(delete, message, noticeState)
                }
                // The menu button follows the bubble in every row, whether the message is the
                // user's own or the other participant's.
                IconButton(onClick = onDelete, modifier = Modifier.size(30.dp)) {
                    Icon(Icons.Outlined.MoreVert, contentDescription = "操作")
                }
            }
        }
    }
}

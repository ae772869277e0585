/*
 * Renders a topic's bottom action bar as a composable function object: a rounded reply prompt that
 * fills the spare width, followed by reply, like and favorite buttons drawn by ForumBottomAction.
 * Each click is handed to a small callable class. The reply prompt and the reply button work on
 * the same composerOpen state, while the like and favorite buttons share the react callback and
 * the message state. Labels, icons and counts are read from detail on every composition, so the
 * bar shows whatever detail object is passed in.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.ThumbUpOffAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * replyTarget, composerOpen and message are state holders owned by the caller and passed on
 * unchanged to the click callables.
 */
class ForumTopicActionsContent(
    private val canReply: Boolean,
    private val replyTarget: MutableState<ForumReply?>,
    private val composerOpen: MutableState<Boolean>,
    private val detail: ForumTopicDetail,
    private val user: UserProfile?,
    private val react: (String, (String?) -> Unit) -> Unit,
    private val message: MutableState<String?>
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Row(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The prompt takes weight(1f), so the three action buttons keep their natural width.
            // When canReply is false the prompt stays visible but ignores taps.
            Row(
                Modifier
                    .weight(1f)
                    .height(42.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color(0xFFF2F3F5))
                    .clickable(
                        enabled = canReply,
                        onClick = remember(replyTarget, composerOpen) {
                            // Remembered per pair of state objects, so the same handler instance
                            // survives recomposition until either holder is replaced.
                            ForumTopicReplyClick(replyTarget, composerOpen)
                        }
                    )
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.Edit,
                    null,
                    Modifier.size(18.dp),
                    tint = Color(0xFF868A91)
                )
                // A missing user is checked before the lock. So a logged-out visitor on a locked
                // topic sees the login prompt, not the locked notice.
                Text(
                    if (user == null) {
                        "登录后参与讨论"
                    } else if (detail.locked) {
                        "帖子已锁定"
                    } else {
                        "写下你的回复"
                    },
                    Modifier.padding(start = 7.dp),
                    color = Color(0xFF868A91),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The count is the size of the loaded replies list, and the false flag means this
            // button is never drawn as active.
            ForumBottomAction(
                Icons.Default.ChatBubbleOutline,
                "回复",
                detail.replies.size.toString(),
                false,
                remember(canReply, composerOpen) { ForumTopicReplyComposer(canReply, composerOpen) }
            )
            // liked picks both the filled icon and the active flag. The like and favorite clicks
            // each receive react, detail and message.
            ForumBottomAction(
                if (detail.liked) Icons.Default.ThumbUp else Icons.Default.ThumbUpOffAlt,
                "点赞",
                detail.likeCount.toString(),
                detail.liked,
                ForumTopicLikeClick(react, detail, message)
            )
            ForumBottomAction(
                if (detail.favorited) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
                "收藏",
                detail.favoriteCount.toString(),
                detail.favorited,
                ForumTopicFavoriteClick(react, detail, message)
            )
        }
    }
}

/*
 * Lazy list item content that shows the feed's unread count and, when one is set, a status
 * message.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class NotificationsScreenItemText(
    private val state: LoadState<NotificationFeed>,
    private val message: MutableState<String?>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Assumes the state is Ready; any other state throws ClassCastException here, so this item
        // must only be emitted after loading succeeds.
        val ready = (state as LoadState.Ready).value
        // For example, unread = 3 shows "3 条未读"; zero or a negative count shows the all-read text
        // instead.
        Text(
            text = if (ready.unread > 0) {
                "${ready.unread} 条未读"
            } else {
                "全部消息已读"
            },
            color = Color.Gray,
            fontSize = 12.sp
        )
        // Reading the state during composition makes this item recompose when the message changes;
        // null shows no second line.
        val text = message.value
        if (text != null) {
            Text(
                text = text,
                color = Color.Gray,
                fontSize = 11.sp
            )
        }
    }
}

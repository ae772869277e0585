/*
 * Fills a lazy list with a header item, then one clickable card per notification, then an empty
 * hint when the feed has none. Clicking a card hands its notification to open.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class NotificationsListBuilder(
    private val state: LoadState<NotificationFeed>,
    private val message: MutableState<String?>,
    private val open: (NotificationItem) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { NotificationsScreenItemText(state, message)(this) }
        // Throws ClassCastException unless state is LoadState.Ready. The smart cast also lets the
        // empty check below read state.value directly.
        val items = (state as LoadState.Ready<NotificationFeed>).value.items
        // Ids are used as item keys, so they must be unique within the feed.
        lazyColumn.items(items, key = { it.id }) { item ->
            val click = remember(open, item) { { open(item) } }
            Surface(
                onClick = click,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                // Unread notifications get a tinted background
                color = if (item.read) Color.White else Color(0xFFFFF7F6)
            ) {
                NotificationItemContent(item)
            }
        }
        if (state.value.items.isEmpty()) lazyColumn.item { EmptyNotificationsHint() }
    }
}

/*
 * Shows the account's notifications as a sub-page with a back button and a read-all action. The
 * feed state picks the body: a loading view, an error view that retries through the view model, or
 * a lazy list built by NotificationsListBuilder. The read-all button and the list builder share
 * one remembered message holder, so a result from the button can reach the list.
 * NotificationItemContent draws one row, and EmptyNotificationsHint is the text for a feed with no
 * notifications.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** The account's notifications, newest first; [open] shows what one is about, "全部已读" marks them all read. */
@Composable
internal fun NotificationsScreen(vm: AppViewModel, state: LoadState<NotificationFeed>, open: (NotificationItem) -> Unit) {
    // This holder is shared by the read-all action and the list; it starts empty and is lost when
    // the screen leaves composition.
    val message = remember { mutableStateOf<String?>(null) }
    AccountSubPage(
        "通知中心", vm::closeNotifications,
        navigationIcon = { NotificationsScreenBackButton(vm::closeNotifications)() },
        actions = { NotificationsScreenReadAllButton(vm::markNotificationsRead, message)(this) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (state) {
                LoadState.Loading -> LoadingView("正在加载通知")
                is LoadState.Failed -> ErrorView(state.message, vm::loadNotifications)
                is LoadState.Ready -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    NotificationsListBuilder(state, message, open)(this)
                }
            }
        }
    }
}

@Composable
internal fun NotificationItemContent(item: NotificationItem) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The actor's name also serves as the avatar's content description.
        AsyncImage(item.actor.avatar, item.actor.name, Modifier.size(36.dp).clip(CircleShape).background(Color(0xffe9ebef)), contentScale = ContentScale.Crop)
        Column(Modifier.padding(start = 11.dp).weight(1f)) {
            Text(item.content, color = Ink, fontSize = 14.sp, lineHeight = 20.sp)
            // Blank parts are dropped before joining: a name with no time gives just the name, and
            // both give "name · time".
            Text(listOf(item.actor.name, item.created).filter { it.isNotBlank() }.joinToString(" · "), color = Color.Gray, fontSize = 11.sp)
        }
        // Only unread notifications get the small red dot.
        if (!item.read) Box(Modifier.padding(start = 8.dp).size(8.dp).clip(CircleShape).background(BrandRed))
    }
}

@Composable
internal fun EmptyNotificationsHint() = EmptyView("暂时没有通知")

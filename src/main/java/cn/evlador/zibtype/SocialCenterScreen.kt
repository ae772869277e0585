/*
 * Shows the signed-in reader's favourite posts and topics, followings and followers.
 * SocialCenterScreen picks a loading view, an error view or a LazyColumn from the LoadState, and
 * SocialCenterListContent builds the list from the loaded SocialCenter and the section table.
 * Every section change goes through reload(key); the caller loads the centre for that key and
 * passes a new state back. The highlighted section therefore comes from center.section in the
 * data, not from local UI state. The other composables draw the header card, the section chips,
 * topic cards and the empty messages.
 */
package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Section key to chip label, in chip order. The keys are what reload receives and what
 * center.section is compared against.
 */
private val socialCenterTabs = listOf("articles" to "收藏文章", "topics" to "收藏主题", "following" to "我的关注", "followers" to "我的粉丝")

/** 收藏与关注: the signed-in reader's favourite posts and topics, followings and followers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SocialCenterScreen(
    state: LoadState<SocialCenter>,
    back: () -> Unit,
    reload: (String) -> Unit,
    openAuthor: (Int) -> Unit,
    openPost: (Int) -> Unit,
    openTopic: (Int) -> Unit,
) {
    // Back closes the centre through the caller's back lambda.
    BackHandler(onBack = back)
    // The top bar's refresh action is built from reload and the current state.
    Scaffold(
        containerColor = Canvas,
        topBar = {
            TopAppBar(title = { Text("收藏与关注") }, navigationIcon = { SocialCenterBackButton(back)() }, actions = { SocialCenterTopBarActions(reload, state)(this) })
        },
    ) { padding ->
        when (state) {
            // Loading and error views sit in a Box padded by the scaffold so they start below the
            // top bar. The ready list takes the same padding through its modifier.
            LoadState.Loading -> Box(Modifier.padding(padding)) { LoadingView("正在加载收藏与关注") }
            is LoadState.Failed -> Box(Modifier.padding(padding)) { ErrorView(state.message, SocialCenterReloadAction(reload, state)) }
            is LoadState.Ready -> LazyColumn(
                Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp),
                content = SocialCenterListContent(state.value, openAuthor, socialCenterTabs, reload, openPost, openTopic),
            )
        }
    }
}

@Composable
internal fun SocialCenterHeaderItem(openAuthor: (Int) -> Unit, center: SocialCenter) {
    // The whole card is clickable and opens the reader's own author page through
    // SocialCenterAuthorOpen.
    Surface(onClick = SocialCenterAuthorOpen(openAuthor, center), modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
        Row(Modifier.padding(14.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
            PersonAvatar(center.account.avatar, center.account.name, 48.dp)
            // weight(1f) gives the name column the leftover width, which pushes "我的主页" to the
            // row's end.
            Column(Modifier.weight(1f)) {
                Text(center.account.name, color = Ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // Shows level and level name together; level 3 prints "Lv.3 " followed by
                // levelName.
                Text("Lv.${center.account.level} ${center.account.levelName}", color = ZibColors.MutedInk, fontSize = 12.sp)
            }
            Text("我的主页", color = PokeBlue, fontSize = 12.sp)
        }
    }
}

/** One chip per section with its count; picking one reloads the centre on that section. */
@Composable
internal fun SocialCenterTabsItem(tabs: List<Pair<String, String>>, center: SocialCenter, reload: (String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each pair is destructured into the section key that reload takes and the visible label.
        items(tabs) { (key, label) ->
            val count = when (key) {
                "articles" -> center.counts.articles
                "topics" -> center.counts.topics
                "following" -> center.counts.following
                else -> center.counts.followers
            }
            // Selection follows the loaded center.section, so a chip lights up only after the
            // reload returns. Tapping the selected chip reloads the same section. Any key other
            // than the first three takes the followers count.
            FilterChip(selected = center.section == key, onClick = { reload(key) }, label = { Text("$label $count") })
        }
    }
}

/**
 * Empty message for the favourite-articles section.
 */
@Composable
internal fun EmptyArticlesPlaceholder() = EmptyView("还没有收藏文章")

@Composable
internal fun SocialTopicCardContent(topic: ForumTopic) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(topic.title, color = Ink, fontWeight = FontWeight.Bold)
        // With replies 5 and views 120, the line ends in "· 5 回复 · 120 浏览".
        Text("${topic.section} · ${topic.author} · ${topic.replies} 回复 · ${topic.views} 浏览", color = ZibColors.MutedInk, fontSize = 12.sp)
    }
}

/**
 * Every section except "followers" gets the not-following-anyone message.
 */
@Composable
internal fun EmptyPeopleContent(center: SocialCenter) = EmptyView(if (center.section == "followers") "还没有粉丝" else "还没有关注任何人")

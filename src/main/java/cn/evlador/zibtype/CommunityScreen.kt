package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Section 0: the topics of every section. */
private val AllSections = ForumSection(0, "全部板块", "", "", "", 0, 0, "")

/**
 * The Community tab: the forum's sections, the topics of the chosen one under a filter (page by
 * page, or a random pick for all sections), and the ways to a new topic and to the moments.
 */
@Composable
internal fun CommunityScreen(vm: AppViewModel, module: CommunityModule, openComposer: () -> Unit) {
    val state by vm.forum.collectAsState()
    val section = remember { mutableStateOf(AllSections) }
    val filter = remember { mutableStateOf("random") }
    val reload: (String, Int) -> Unit = { key, page -> vm.loadForum(section.value.id, key, page) }
    val openSection: (ForumSection) -> Unit = { picked ->
        section.value = picked
        filter.value = if (picked.id == 0) "random" else "latest"
        vm.loadForum(picked.id)
    }
    LaunchedEffect(Unit) { openSection(AllSections) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        when (val current = state) {
            LoadState.Loading -> item { LoadingItem(section.value)(this) }
            is LoadState.Failed -> item { ErrorItem(current, reload, filter)(this) }
            is LoadState.Ready -> {
                val feed = current.value
                item { Column { CommunityHeaderItem(module, current, openSection)(this@item) } }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        Button(onClick = openComposer) { Text("发布主题") }
                        OutlinedButton(onClick = vm::openMoments) { Text("动态") }
                    }
                }
                if (section.value.id != 0) item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f)) { CommunityItemText("当前板块：${section.value.title}")(this@item) }
                        TextButton(onClick = CommunityAllSectionsAction { id -> openSection(feed.sections.firstOrNull { it.id == id } ?: AllSections) }) {
                            Text("全部板块")
                        }
                    }
                }
                item { CommunityTabRowItem(forumTabs(section.value), filter, reload)(this) }
                if (feed.topics.isEmpty()) item { EmptyItem(filter)(this) }
                else items(feed.topics.size, key = { TopicIdSelector(feed.topics[it]) }) { ForumTopicItem(feed.topics, vm::openForumTopic)(this, it) }
                if (!feed.random && feed.pages > 1) item {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        TextButton(onClick = PreviousPageAction(reload, current, filter), enabled = feed.page > 1) { Text("上一页") }
                        Text("第 ${feed.page}/${feed.pages} 页", color = ZibColors.MutedInk, fontSize = 13.sp)
                        TextButton(onClick = { reload(filter.value, feed.page + 1) }, enabled = feed.page < feed.pages) { Text("下一页") }
                    }
                }
            }
        }
    }
}

/** The filters of a section's topic list; only all sections together offer a random pick. */
private fun forumTabs(section: ForumSection): List<Pair<String, String>> = listOfNotNull(
    if (section.id == 0) "random" to "随机" else null,
    "latest" to "最新", "hot" to "热门", "pinned" to "置顶", "essence" to "精华",
)

/** Selects a filter tab: the list reloads from page 1 under it. */
internal class TabClickAction(
    private val key: String,
    private val reload: (String, Int) -> Unit,
    private val filter: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        filter.value = key
        reload(key, 1)
    }
}

/** The section cards, two to a row when the site's layout is "double"; [limit] 0 shows them all. */
@Composable
internal fun CommunitySectionGrid(module: CommunityModule, sections: List<ForumSection>, limit: Int, openSection: (ForumSection) -> Unit) {
    val columns = if (module.layout == "double") 2 else 1
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        (if (limit > 0) sections.take(limit) else sections).chunked(columns).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { section ->
                    Surface(onClick = { openSection(section) }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(8.dp), color = Color.White) {
                        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                            Text(section.title, fontWeight = FontWeight.SemiBold, color = Ink)
                            if (section.description.isNotBlank()) {
                                Text(section.description, fontSize = 12.sp, color = ZibColors.MutedInk, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            }
                            if (module.showStats) Text("主题 ${section.topics} · 回复 ${section.replies}", fontSize = 11.sp, color = ZibColors.MutedInk)
                        }
                    }
                }
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
internal fun ForumTopicCard(topic: ForumTopic, onOpenClick: () -> Unit) {
    Surface(onClick = onOpenClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (topic.pinned) TopicBadge("置顶", BrandRed)
                    if (topic.essence) TopicBadge("精华", ZibOrange)
                    Text(topic.title, fontWeight = FontWeight.SemiBold, color = Ink, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                Text("${topic.author} · ${topic.section} · ${topic.created}", fontSize = 12.sp, color = ZibColors.MutedInk)
                Text("回复 ${topic.replies} · 浏览 ${topic.views}", fontSize = 12.sp, color = ZibColors.MutedInk)
            }
            if (topic.thumbnail.isNotBlank()) {
                AsyncImage(
                    model = authenticatedMediaModel(topic.thumbnail),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 10.dp).size(64.dp).clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Composable
private fun TopicBadge(label: String, color: Color) {
    Text(label, Modifier.background(color, RoundedCornerShape(3.dp)).padding(horizontal = 4.dp, vertical = 1.dp), color = Color.White, fontSize = 10.sp)
}

/** The community's full-screen parts: the new-topic composer and an open topic (topmost). */
@Composable
internal fun CommunityOverlays(vm: AppViewModel, forumComposer: MutableState<Boolean>) {
    val topic by vm.forumDetail.collectAsState()
    if (forumComposer.value) ForumComposerScreen(vm, back = { forumComposer.value = false })
    topic?.let { ForumTopicScreen(vm, it) }
}

package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The results heading: the current category (or all posts), the applied query and the page. */
@Composable
internal fun ExploreResults(feed: LoadState<FeedResult>, filter: FeedFilter, current: AppCategory?) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        val name = current?.name ?: "全部文章"
        Text(if (filter.query.isBlank()) name else "$name · “${filter.query}”", Modifier.weight(1f), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        if (feed is LoadState.Ready) Text("第 ${feed.value.page} / ${feed.value.pages} 页", color = Color.Gray, fontSize = 12.sp)
    }
}

@Composable
internal fun FailedMessage(feed: LoadState.Failed, page: (Int) -> Unit) = ExploreMessage(feed.message, action = "重试") { page(1) }

/** No posts: offers the typed but unsent query, dropping the applied query, or all categories. */
@Composable
internal fun EmptyResults(filter: FeedFilter, searchText: String, applyFilter: (String, String) -> Unit, pick: (AppCategory?) -> Unit) = when {
    searchText.isNotBlank() && searchText != filter.query -> ExploreMessage("没有找到相关文章", action = "搜索“$searchText”") { applyFilter(filter.category, searchText) }
    filter.query.isNotBlank() -> ExploreMessage("没有找到“${filter.query}”相关的文章", action = "取消关键词筛选") { applyFilter(filter.category, "") }
    filter.category.isNotBlank() -> ExploreMessage("这个分类还没有文章", action = "查看全部内容") { pick(null) }
    else -> ExploreMessage("暂无文章")
}

/** Previous and next page; a page change scrolls the list back to its top. */
@Composable
internal fun Pagination(feed: LoadState.Ready<FeedResult>, page: (Int) -> Unit, scope: CoroutineScope, listState: LazyListState) {
    val current = feed.value.page
    fun go(target: Int) {
        page(target)
        scope.launch { listState.scrollToItem(0) }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        OutlinedButton(onClick = { go(current - 1) }, enabled = current > 1) { CategoryScreenPreviousPageText() }
        Text("$current / ${feed.value.pages}", color = Color.Gray)
        OutlinedButton(onClick = { go(current + 1) }, enabled = current < feed.value.pages) { CategoryScreenNextPageText() }
    }
}

/** The crumbs of the selected path; each one selects its category. */
internal fun LazyListScope.categoryRowItems(path: List<AppCategory>, select: (AppCategory) -> Unit, selected: AppCategory?) {
    itemsIndexed(path, key = { _, category -> category.key }) { index, category ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (index > 0) Text("/", color = Color.Gray, fontSize = 13.sp)
            CategoryCrumb(category.name, category.key == selected?.key) { select(category) }
        }
    }
}

@Composable
internal fun categoryChipLabel(category: AppCategory) = Text(category.name, fontSize = 12.sp)

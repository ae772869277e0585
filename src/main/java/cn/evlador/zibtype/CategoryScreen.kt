/*
 * Builds the category browsing screen as one LazyColumn, which holds a header, topic rows, a
 * pinned filter bar, a results heading and then feed rows chosen by the feed's load state.
 * CategoryScreen takes the category list from the catalog state and turns filter.category into a
 * breadcrumb path, whose last entry is the current category. Every filter change goes through
 * applyFilter(categoryKey, query): picking a category keeps the current query, and submitting a
 * search keeps the current category. TopicCard and its helpers draw one topic tile, styled by
 * keywords in the category name, and ExploreMessage is a shared centred message with an optional
 * spinner or action button.
 */
package cn.evlador.zibtype

import android.graphics.Color as AndroidColor
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CatchingPokemon
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CategoryScreen(
    module: CategoryModule,
    state: LoadState<List<AppCategory>>?,
    feed: LoadState<FeedResult>,
    filter: FeedFilter,
    loadCatalog: (Boolean) -> Unit,
    applyFilter: (String, String) -> Unit,
    page: (Int) -> Unit,
    open: (Int) -> Unit
) {
    // Any catalog state other than Ready, null included, falls back to the module's built-in
    // categories.
    val categories = (state as? LoadState.Ready)?.value ?: module.categories
    // An empty path means no category is selected. Then currentCategory is null and the back
    // handler below is disabled.
    val crumbs = categoryPath(categories, filter.category)
    val currentCategory = crumbs.lastOrNull()
    // Keyed on filter.query, so a change to the applied query resets the field to it. Otherwise
    // the typed text survives recomposition and configuration changes. The MutableState itself is
    // handed to child composables so they can read and edit it.
    val searchState = rememberSaveable(filter.query) { mutableStateOf(filter.query) }
    var searchText by searchState
    val focus = LocalFocusManager.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Reruns whenever the module's category list or enabled flag changes. A disabled module never
    // loads, and the screen relies on module.categories through the fallback above.
    LaunchedEffect(module.categories, module.enabled) {
        if (module.enabled) loadCatalog(false)
    }

    // Drops focus from the search field before applying, and keeps the active category.
    fun submitSearch() {
        focus.clearFocus()
        applyFilter(filter.category, searchText)
    }

    // A null category becomes an empty key, so choosing the root sends applyFilter("",
    // currentQuery).
    fun pickCategory(category: AppCategory?) {
        focus.clearFocus()
        applyFilter(category?.key.orEmpty(), filter.query)
    }

    // Back steps one level up. With path [A, B], dropLast gives [A] and A is picked. With path
    // [A], the result is null, which clears the category. When the path is empty, back is not
    // intercepted.
    BackHandler(enabled = crumbs.isNotEmpty()) { pickCategory(crumbs.dropLast(1).lastOrNull()) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = 118.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The header content is obtained as a value and then invoked with this item scope as its
        // argument.
        item(key = "explore-header") {
            CategoryItemContent(module, { submitSearch() }, searchState, currentCategory, filter, applyFilter)(this)
        }
        item(key = "explore-topics") {
            CategoryRowsContent(module, categories, filter, crumbs, ::pickCategory)
        }
        // Stays pinned at the top while results scroll, which requires the
        // ExperimentalFoundationApi opt-in. The Canvas-coloured Surface stops rows from showing
        // through behind it.
        stickyHeader(key = "explore-filters") {
            Surface(Modifier.fillMaxWidth(), color = Canvas) {
                CategoryScreenContent(crumbs, state, filter, searchState, applyFilter, ::pickCategory, currentCategory, loadCatalog)
            }
        }
        item(key = "explore-results") {
            ExploreResults(feed, filter, currentCategory)
        }
        // Exactly one state-specific block follows the results heading.
        when (feed) {
            LoadState.Loading -> item { CategoryScreenLoadingMessage() }
            is LoadState.Failed -> item { FailedMessage(feed, page) }
            is LoadState.Ready -> {
                // An empty Ready feed shows the empty message, and the items call below then adds
                // zero rows.
                if (feed.value.posts.isEmpty()) {
                    item { EmptyResults(filter, searchText, applyFilter, ::pickCategory) }
                }
                val posts = feed.value.posts
                // Keys come from PostIdKey and must be unique within this list, since LazyColumn
                // throws on duplicate keys.
                items(posts.size, key = { PostIdKey(posts[it]) }) { index ->
                    PostItem(posts[index], index, open)
                }
                // A single-page feed gets no pagination row.
                if (feed.value.pages > 1) {
                    item(key = "explore-pagination") { Pagination(feed, page, scope, listState) }
                }
            }
        }
    }
}

/**
 * Branches are tested in order and the first keyword match wins. A name containing both the first
 * and the second keyword takes the first branch's style. A null category is the "all" tile.
 */
private fun topicStyle(category: AppCategory?): TopicStyle = when {
    category == null -> TopicStyle(Icons.Default.Explore, Color(0xFFE15A45), "发现新内容")
    category.name.contains("教程") -> TopicStyle(Icons.Default.Code, Color(0xFF5B65C8), "从入门到创作")
    category.name.contains("作品") -> TopicStyle(Icons.Default.SportsEsports, Color(0xFF9370C5), "开启新的冒险")
    category.name.contains("资源") -> TopicStyle(Icons.Default.CatchingPokemon, Color(0xFF398882), "收藏经典内容")
    category.name.contains("攻略") -> TopicStyle(Icons.Default.Map, Color(0xFFBA873B), "冒险通关指南")
    category.name.contains("素材") -> TopicStyle(Icons.Default.Palette, Color(0xFFB96383), "让创意变成作品")
    // Unknown topics use the category's own colour, or a neutral tint when it can't be parsed
    else -> TopicStyle(
        Icons.Default.AutoAwesome,
        runCatching { Color(AndroidColor.parseColor(category.color)) }.getOrDefault(Color(0xFF6576A9)),
        "发现更多内容"
    )
}

@Composable
internal fun TopicCard(category: AppCategory?, isSelected: Boolean, showCount: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val style = topicStyle(category)
    // Selection is exposed through semantics for accessibility and drawn as a 12% tint of the
    // style colour with a 65% border. Unselected tiles are white with a light grey border.
    Surface(
        onClick = onClick,
        modifier = modifier.semantics { selected = isSelected },
        shape = RoundedCornerShape(16.dp),
        color = if (isSelected) style.color.copy(alpha = 0.12f) else Color.White,
        border = BorderStroke(1.dp, if (isSelected) style.color.copy(alpha = 0.65f) else Color(0xFFEBEDF1))
    ) {
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 7.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(contentAlignment = Alignment.TopStart) {
                TopicSymbol(style, category)
                // The check badge overlays the bottom-end corner of the symbol only while the tile
                // is selected.
                if (isSelected) {
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.BottomEnd).size(13.dp).background(Color.White, RoundedCornerShape(50)),
                        tint = style.color
                    )
                }
            }
            Column(modifier = Modifier.weight(1f).padding(start = 6.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                TopicLabels(category, showCount, style)
            }
        }
    }
}

@Composable
private fun TopicSymbol(style: TopicStyle, category: AppCategory?) {
    Box(
        modifier = Modifier
            .size(30.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(style.color.copy(alpha = 0.10f)),
        contentAlignment = Alignment.Center
    ) {
        // A remote image is shown only when the category exists and its image is non-blank.
        // Otherwise the style's icon is drawn in the style colour.
        if (category?.image?.isNotBlank() == true) {
            AsyncImage(model = category.image, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Icon(style.icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = style.color)
        }
    }
}

@Composable
private fun TopicLabels(category: AppCategory?, showCount: Boolean, style: TopicStyle) {
    Text(
        text = category?.name ?: "全部内容",
        fontSize = 11.5.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 17.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
    // The article count appears only for a real category, with showCount set and a count of zero
    // or more. A negative count such as -1 falls back to the style's hint line.
    Text(
        text = if (category != null && showCount && category.count >= 0) "${category.count} 篇文章" else style.hint,
        color = Color(0xFF777D87),
        fontSize = 8.5.sp,
        lineHeight = 13.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
internal fun CategoryCrumb(label: String, selected: Boolean, onClick: () -> Unit) {
    // Colours are chosen in order: selected crumbs use onSurface, then a crumb whose label equals
    // the fixed root literal uses primary, and any other crumb is grey.
    Text(
        text = label,
        modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 4.dp, vertical = 7.dp),
        color = if (selected) MaterialTheme.colorScheme.onSurface else if (label == "全部") MaterialTheme.colorScheme.primary else Color.Gray,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
    )
}

@Composable
internal fun ExploreMessage(message: String, loading: Boolean = false, action: String? = null, onAction: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Loading swaps the search icon for a small spinner. The action button appears only when
        // action text is given, and onAction defaults to doing nothing.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(26.dp), strokeWidth = 2.dp)
        } else {
            Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(30.dp), tint = Color(0xFF9AA1AC))
        }
        Text(message, color = Color.Gray, fontSize = 14.sp)
        if (action != null) TextButton(onClick = onAction) { Text(action) }
    }
}

/*
 * Holds the main reading screens: the Home tab with its search branch, the Categories tab wrapper,
 * the full-screen reading overlays and the post cards they share. Each screen collects view-model
 * flows with collectAsState and passes vm method references down as callbacks, so the view model
 * owns feed, filter and page state. The composables keep only text-field and scroll state. Home
 * and search share one feed: a non-blank query in the filter switches HomeScreen to SearchScreen.
 * NativePostCard is the common card, and PostCard and the PostItem overload here give it a no-op
 * author click.
 */
package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * The Home tab: the hero search, the site's quick links, the posts of its home modules and the
 * feed with its pages. While the feed holds a search query, the search results stand in its place.
 */
@Composable
internal fun HomeScreen(vm: AppViewModel, siteInfo: SiteInfo, quickLink: (String) -> Unit) {
    // feed and filter come from the view model, so a search started anywhere moves this tab into
    // its search branch.
    val feed by vm.feed.collectAsState()
    val filter by vm.feedFilter.collectAsState()
    // Remembered before the branch below, so the home list keeps its scroll position while search
    // results are shown.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The early return skips everything after it, so the hero's own query state leaves composition
    // while the search screen is up.
    if (filter.query.isNotBlank()) {
        SearchScreen(filter, feed, { vm.loadFeed(it) }, vm::loadFeedPage, vm::openPost, back = { vm.loadFeed() })
        return
    }
    // Saved across configuration changes, but not across a trip into search, because it is not
    // composed during that branch.
    val query = rememberSaveable { mutableStateOf("") }
    // Rebuilt on each composition with the current text and focus manager. Both the search icon
    // and the keyboard's search key run it.
    val search = NativeHeroSearch(query.value, LocalFocusManager.current) { vm.loadFeed(it) }
    LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item(key = "hero") {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(siteInfo.description, color = ZibColors.MutedInk, fontSize = 13.sp)
                OutlinedTextField(
                    query.value, { query.value = it }, Modifier.fillMaxWidth(), placeholder = { Text("搜索文章、攻略与资源") },
                    trailingIcon = { IconButton(onClick = search) { Icon(Icons.Default.Search, contentDescription = "搜索") } },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = { search() }),
                    singleLine = true, shape = RoundedCornerShape(16.dp),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per site shortcut. Each chip hands its shortcut to quickLink
                    // through QuickLinkAction.
                    siteInfo.shortcuts.forEach { AssistChip(onClick = QuickLinkAction(quickLink, it), label = { Text(it.title) }) }
                }
            }
        }
        // Modules without posts are left out, so no empty title is drawn. Row keys combine the
        // module key and the post id so they stay unique across modules.
        siteInfo.modules.filter { it.posts.isNotEmpty() }.forEach { module ->
            item(key = "module-${module.key}") { SectionTitle(module.title, module.subtitle) }
            items(module.posts.size, key = { "${module.key}-${module.posts[it].id}" }) { PostItem(module.posts, vm::openAuthor, vm::openPost)(this, it) }
        }
        item(key = "feed") { SectionTitle("全部文章", "") }
        when (val state = feed) {
            // Retrying after a failure loads page 1 again.
            LoadState.Loading -> item { LoadingView("正在加载文章") }
            is LoadState.Failed -> item { ErrorView(state.message) { vm.loadFeedPage(1) } }
            is LoadState.Ready -> {
                // Row keys come from PostIdKey, so a new page keeps rows matched to their posts.
                items(state.value.posts.size, key = { PostIdKey(state.value.posts[it]) }) { PostItem(state.value.posts, vm::openAuthor, vm::openPost)(this, it) }
                // Only shown when there is more than one page. It receives the scope and list
                // state together with the page loader.
                if (state.value.pages > 1) item(key = "pages") { Pagination(state, vm::loadFeedPage, scope, listState) }
            }
        }
    }
}

/** The results of a search: the query can be changed here; back (or an empty query) returns to the home feed. */
@Composable
internal fun SearchScreen(filter: FeedFilter, feed: LoadState<FeedResult>, search: (String) -> Unit, page: (Int) -> Unit, open: (Int) -> Unit, back: () -> Unit) {
    // Back, like the arrow button, calls the back callback that HomeScreen passes in.
    BackHandler(onBack = back)
    // Keyed on the active query, so the field resets to each new query the view model applies.
    val query = rememberSaveable(filter.query) { mutableStateOf(filter.query) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = back, content = backArrowIcon)
            OutlinedTextField(
                query.value, { query.value = it }, Modifier.weight(1f), singleLine = true, shape = RoundedCornerShape(16.dp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = { SearchQueryAction(search, query)() }),
            )
            // The icon and the keyboard's search key both send the field's text through
            // SearchQueryAction.
            IconButton(onClick = SearchQueryAction(search, query)) { Icon(Icons.Default.Search, contentDescription = "搜索") }
        }
        when (feed) {
            LoadState.Loading -> LoadingView("正在搜索")
            is LoadState.Failed -> ErrorView(feed.message) { search(filter.query) }
            is LoadState.Ready -> if (feed.value.posts.isEmpty()) EmptyView("没有找到与“${filter.query}”相关的文章") else {
                LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item { searchQueryLabel(filter)() }
                    items(feed.value.posts.size, key = { feed.value.posts[it].id }) { SearchScreenItemContent(feed.value.posts, open)(this, it) }
                    // Pagination is only drawn when there is more than one page, as on Home.
                    if (feed.value.pages > 1) item { Pagination(feed, page, scope, listState) }
                }
            }
        }
    }
}

/** The Categories tab: the category screen over the shared feed, filtered with the module's page size. */
@Composable
internal fun CategoryTab(vm: AppViewModel, siteInfo: SiteInfo) {
    // With no category module from the site, the default CategoryModule() is used, page size
    // included.
    val module = siteInfo.categoryModule ?: CategoryModule()
    val catalog by vm.categoryCatalog.collectAsState()
    val feed by vm.feed.collectAsState()
    val filter by vm.feedFilter.collectAsState()
    // Filtering goes through the shared feed with the module's page size, so it replaces what the
    // Home tab shows as well.
    CategoryScreen(module, catalog, feed, filter, vm::loadCategoryCatalog, { category, query -> vm.filterFeed(category, query, module.pageSize) }, vm::loadFeedPage, vm::openPost)
}

/**
 * The reading pages that cover the whole app while open, from bottom to top: the social centre,
 * an author page, an author's relation list and a post (the last composed takes back first).
 */
@Composable
internal fun ReadingOverlays(vm: AppViewModel) {
    // Each overlay is drawn only while its flow holds a value. Later calls are drawn over earlier
    // ones, so an open post covers an author page.
    val user by vm.user.collectAsState()
    vm.socialCenter.collectAsState().value?.let {
        SocialCenterScreen(it, vm::closeSocialCenter, vm::openSocialCenter, vm::openAuthor, vm::openPost, vm::openForumTopic)
    }
    vm.authorPage.collectAsState().value?.let { AuthorScreen(it, user, vm::closeAuthor, vm::followAuthor, vm::openAuthorRelations, vm::openAuthor, vm::openPost) }
    vm.authorRelations.collectAsState().value?.let { AuthorRelationsScreen(it, vm::closeAuthorRelations, vm::openAuthor, vm::openAuthorRelations) }
    vm.detail.collectAsState().value?.let {
        PostScreen(it, user, ClosePostAction(vm), OpenAuthorAction(vm), OpenPostVmAction(vm), ReactAction(vm), CommentAction(vm))
    }
}

/** A post in a list: cover, title, excerpt, and a line with its author (a link of its own), category, date and counts. */
@Composable
internal fun NativePostCard(post: PostSummary, modifier: Modifier, onAuthorClick: () -> Unit, onOpenClick: () -> Unit) {
    // The whole card opens the post, and the author name has its own click target inside it.
    Surface(onClick = onOpenClick, modifier = modifier, shape = RoundedCornerShape(8.dp), color = Color.White) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Without a cover the text column takes the card's full width.
            if (post.cover.isNotBlank()) {
                AsyncImage(post.cover, null, Modifier.size(84.dp, 64.dp).clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Crop)
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(post.title, color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (post.excerpt.isNotBlank()) Text(post.excerpt, color = ZibColors.MutedInk, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(post.author.name, Modifier.clickable(onClick = onAuthorClick), color = PokeBlue, fontSize = 11.sp)
                    // Blank parts are dropped before joining. For example, a post with a blank
                    // category gives "date · 12 阅读 · 3 评论". The view and comment parts always
                    // carry their suffix, so they are never dropped.
                    Text(
                        listOf(post.category, post.date, "${post.views} 阅读", "${post.comments} 评论").filter { it.isNotBlank() }.joinToString(" · "),
                        color = ZibColors.MutedInk, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/** A search result: the post card without an author link. */
@Composable
fun PostCard(post: PostSummary, elevation: Dp = 0.dp, onClick: () -> Unit) =
    NativePostCard(post, Modifier.fillMaxWidth().shadow(elevation, RoundedCornerShape(8.dp)), NativePostCardNoop, onClick)

/** A category result row; the category screen has no author page to open. */
@Composable
internal fun PostItem(post: PostSummary, index: Int, open: (Int) -> Unit) =
    NativePostCard(post, Modifier.fillMaxWidth().padding(horizontal = 16.dp), NativePostCardNoop, remember(open, post) { PostOpenClick(open, post) })

/**
 * Used for the module headings and the feed heading. The feed heading passes an empty subtitle, so
 * only its title shows.
 */
@Composable
private fun SectionTitle(title: String, subtitle: String) {
    Column(Modifier.padding(top = 8.dp)) {
        Text(title, color = Ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // The subtitle line is omitted when blank, so headings without one take less height.
        if (subtitle.isNotBlank()) Text(subtitle, color = ZibColors.MutedInk, fontSize = 12.sp)
    }
}

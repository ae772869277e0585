package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** An author's page: the profile with its follow button, the counts, the relation lists and the author's posts. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AuthorScreen(
    state: LoadState<AuthorPage>,
    user: UserProfile?,
    back: () -> Unit,
    follow: (Int, (String) -> Unit) -> Unit,
    relations: (Int, String, Int) -> Unit,
    openAuthor: (Int) -> Unit,
    openPost: (Int) -> Unit,
) {
    BackHandler(onBack = back)
    val notice = remember { mutableStateOf("") }
    Scaffold(
        containerColor = Canvas,
        topBar = { TopAppBar(title = { Text("作者主页") }, navigationIcon = { IconButton(onClick = back, content = backArrowIcon) }) },
    ) { padding ->
        when (state) {
            LoadState.Loading -> Box(Modifier.padding(padding)) { LoadingView("正在加载作者主页") }
            is LoadState.Failed -> Box(Modifier.padding(padding)) { EmptyView(state.message) }
            is LoadState.Ready -> {
                val page = state.value
                LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item { with(AuthorPageSurfaceItem(page.author, user, follow, notice)) { invoke() } }
                    item { with(AuthorMetricsRow(page.author)) { invoke() } }
                    item { with(RelationButtonsRow(relations, page.author)) { invoke() } }
                    item { Text("TA 的文章", color = Ink, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
                    if (page.posts.isEmpty()) item { EmptyView("还没有发布文章") }
                    items(page.posts.size, key = { PostIdSelector(page.posts[it]) }) { PostItem(page.posts, openAuthor, openPost)(this, it) }
                }
            }
        }
    }
}

/** The profile card; the reader's own page has no follow button, and the site's answer to a follow shows below it. */
internal class AuthorPageSurfaceContent(
    private val author: PublicAuthor,
    private val user: UserProfile?,
    private val follow: (Int, (String) -> Unit) -> Unit,
    private val notice: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Column(Modifier.fillMaxWidth().padding(16.dp), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
            PersonAvatar(author.avatar, author.name, 64.dp)
            Text(author.name, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(
                listOfNotNull("Lv.${author.level}", author.verifiedTitle.takeIf { author.verified && it.isNotBlank() }, "VIP${author.vipLevel}".takeIf { author.vipActive })
                    .joinToString(" · "),
                color = ZibColors.MutedInk, fontSize = 12.sp,
            )
            if (author.bio.isNotBlank()) Text(author.bio, color = Ink, fontSize = 14.sp, textAlign = TextAlign.Center)
            if (!author.isSelf && user?.id != author.id) {
                Button(
                    onClick = { follow(author.id) { notice.value = it } },
                    colors = ButtonDefaults.buttonColors(containerColor = if (author.isFollowing) ZibColors.MutedInk else BrandRed),
                ) { Text(if (author.isFollowing) "已关注" else "关注") }
            }
            if (notice.value.isNotBlank()) Text(notice.value, color = ZibColors.MutedInk, fontSize = 12.sp)
        }
    }
}

@Composable
internal fun AuthorMetric(value: String, label: String, modifier: Modifier) {
    Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(vertical = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = Ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, color = ZibColors.MutedInk, fontSize = 12.sp)
    }
}

/** One page of an author's followers or followings. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AuthorRelationsScreen(state: LoadState<AuthorRelationFeed>, back: () -> Unit, openAuthor: (Int) -> Unit, reload: (Int, String, Int) -> Unit) {
    BackHandler(onBack = back)
    val title = (state as? LoadState.Ready)?.value?.let { if (it.type == "followers") "粉丝列表" else "关注列表" } ?: "关系列表"
    Scaffold(
        containerColor = Canvas,
        topBar = { TopAppBar(title = { Text(title) }, navigationIcon = { IconButton(onClick = back, content = backArrowIcon) }) },
    ) { padding ->
        when (state) {
            LoadState.Loading -> Box(Modifier.padding(padding)) { LoadingView("正在加载") }
            is LoadState.Failed -> Box(Modifier.padding(padding)) { EmptyView(state.message) }
            is LoadState.Ready -> LazyColumn(
                Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp),
                content = AuthorRelationsScreenLazyContent(state.value, openAuthor, reload),
            )
        }
    }
}

@Composable
internal fun AuthorRelationsScreenHeader(feed: AuthorRelationFeed) = Text("${feed.authorName} · 共 ${feed.total} 人", color = ZibColors.MutedInk, fontSize = 13.sp)

@Composable
internal fun AuthorRelationPrivateCard() = EmptyView("TA 没有公开这个列表")

@Composable
internal fun AuthorRelationEmptyCard() = EmptyView("这里还没有人")

internal val authorRelationKey: (SocialPerson) -> Any = { it.id }

@Composable
internal fun SocialPersonCard(person: SocialPerson, onClick: () -> Unit) {
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
        Row(Modifier.padding(12.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
            PersonAvatar(person.avatar, person.name, 40.dp)
            Column(Modifier.weight(1f)) {
                Text(person.name, color = Ink, fontWeight = FontWeight.Bold)
                Text(person.bio.ifBlank { "Lv.${person.level}" }, color = ZibColors.MutedInk, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            if (person.following) Text("已关注", color = ZibColors.MutedInk, fontSize = 12.sp)
        }
    }
}

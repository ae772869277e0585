package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PostScreenLazyColumn(
    private val state: LoadState<PostDetail>,
    private val back: () -> Unit,
    private val showArticleSearch: MutableState<Boolean>,
    private val showArticleContents: MutableState<Boolean>,
    private val openAuthor: (Int) -> Unit,
    private val articleScrollTarget: MutableState<Int?>,
    private val bodyBlocks: List<ArticleBlock>,
    private val articleSearchQuery: MutableState<String>,
    private val react: (String, (String?) -> Unit) -> Unit,
    private val openPost: (Int) -> Unit,
    private val comment: (String, String, String, String, Int, (String?) -> Unit) -> Unit,
    private val user: UserProfile?,
) : (LazyListScope) -> Unit {
    /**
     * Item order here is the on-screen order, top to bottom.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ArticleHeaderItem(state, back, showArticleSearch, showArticleContents)(this)
        }
        scope.item {
            ArticleAuthorItem(state, openAuthor)(this)
        }
        // This item and the next cast state to LoadState.Ready, so they may only be composed once
        // loading has finished; any other state throws ClassCastException.
        scope.item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 20.dp, vertical = 8.dp)
            ) {
                // The search query and scroll target are read as values here, so changing either
                // state recomposes the body with the new highlight or jump target.
                NativeArticleBody(
                    (state as LoadState.Ready<PostDetail>).value.html,
                    articleSearchQuery.value,
                    articleScrollTarget.value,
                    // Clears the pending scroll target once it has been handled
                    remember(articleScrollTarget) { { articleScrollTarget.value = null } },
                    bodyBlocks,
                )
            }
        }
        scope.item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Canvas)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                // All trailing sections share one Column on the Canvas background, so they form a
                // single lazy item rather than scrolling as separate items.
                val ready = state as LoadState.Ready<PostDetail>
                ArticleResourceWeb(ready.value)
                ArticleTags(ready.value.tags)
                ArticleToolsWeb(ready.value, react)
                ArticleCopyright(ready.value.copyright, ready.value.copyrightEnabled)
                ArticleNeighbors(ready.value, openPost)
                RelatedArticles(ready.value.related, openPost)
                ArticleCommentsWeb(ready.value, comment, user)
            }
        }
    }
}

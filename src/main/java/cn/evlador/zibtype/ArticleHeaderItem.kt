/*
 * Renders the immersive header of a loaded post as a lazy-list item and turns the search and
 * contents flags into click callbacks that set them to true.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ArticleHeaderItem(
    private val state: LoadState<PostDetail>,
    private val back: () -> Unit,
    private val showArticleSearch: MutableState<Boolean>,
    private val showArticleContents: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Remembered per state object, so each lambda keeps its identity across recompositions and
        // changes only when a different MutableState is passed.
        val openArticleSearch = remember(showArticleSearch) { { showArticleSearch.value = true } }
        val openArticleContents = remember(showArticleContents) { { showArticleContents.value = true } }
        // The cast requires LoadState.Ready, or it throws.
        ArticleImmersiveHeader((state as LoadState.Ready).value, back, openArticleSearch, openArticleContents)
    }
}

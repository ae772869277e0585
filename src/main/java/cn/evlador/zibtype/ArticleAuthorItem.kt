/*
 * Renders a loaded post's author introduction as one lazy-list item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ArticleAuthorItem(
    private val state: LoadState<PostDetail>,
    private val openAuthor: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The state must already be LoadState.Ready, or this cast throws.
        ArticleAuthorIntro((state as LoadState.Ready).value, openAuthor)
    }
}

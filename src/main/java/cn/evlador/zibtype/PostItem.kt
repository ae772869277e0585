/*
 * Renders the post at a given index as a full-width NativePostCard, with author and open clicks
 * built from that post and the given callbacks.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class PostItem(
    private val items: List<PostSummary>,
    private val openAuthor: (Int) -> Unit,
    private val openPost: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val post = items[index]
        // Each handler is remembered on its own inputs, so recomposing with the same post and
        // callbacks reuses the same instances.
        NativePostCard(
            post = post,
            modifier = Modifier.fillMaxWidth(),
            onAuthorClick = remember(post, openAuthor) { AuthorOpenClick(post, openAuthor) },
            onOpenClick = remember(openPost, post) { PostOpenClick(openPost, post) },
        )
    }
}

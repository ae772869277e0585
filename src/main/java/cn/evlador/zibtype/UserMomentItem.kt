/*
 * Renders the moment at a given index as a MomentCard with showAuthor false, whose author click
 * reloads with the single author passed in.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class UserMomentItem(
    private val items: List<UserMoment>,
    private val reload: (Int) -> Unit,
    private val author: PublicAuthor,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val moment = items[index]
        // The author click depends on reload and author, not on the moment, so every row gets an
        // equivalent handler.
        MomentCard(
            moment = moment,
            onAuthorClick = remember(reload, author) { AuthorIdReloadClick(reload, author) },
            showAuthor = false,
        )
    }
}

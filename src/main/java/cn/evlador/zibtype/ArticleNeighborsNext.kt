/*
 * Fills one weighted share of a row with the next post's card, which opens that post's id when
 * tapped. Without a next post, an equal-weight spacer keeps the row balanced.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun RowScope.ArticleNeighborsNext(detail: PostDetail, open: (Int) -> Unit) {
    if (detail.next != null) {
        NeighborPost("下一篇", detail.next, Modifier.weight(1f)) { detail.next?.let { open(it.id) } }
    } else {
        Spacer(modifier = Modifier.weight(1f))
    }
}

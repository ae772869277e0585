/*
 * Fills one weighted share of a row with the previous post's card, which opens that post's id when
 * tapped. Without a previous post, an equal-weight spacer keeps the row balanced.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun RowScope.ArticleNeighborsPrevious(detail: PostDetail, open: (Int) -> Unit) {
    if (detail.previous != null) {
        NeighborPost("上一篇", detail.previous, Modifier.weight(1f)) { detail.previous?.let { open(it.id) } }
    } else {
        Spacer(modifier = Modifier.weight(1f))
    }
}

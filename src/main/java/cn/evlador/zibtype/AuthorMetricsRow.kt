/*
 * Renders four author statistics (posts, views, comments, downloads) as labelled metric cells in
 * one full-width row. It is an extension on LazyItemScope, so it can only be invoked from inside a
 * lazy list item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AuthorMetricsRow(private val author: PublicAuthor) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Equal weights split the width left after the three 7.dp gaps into four equal shares.
            // Counts go through plain toString with no formatting, so large numbers appear in
            // full.
            AuthorMetric(author.stats.posts.toString(), "文章", Modifier.weight(1f))
            AuthorMetric(author.stats.views.toString(), "阅读", Modifier.weight(1f))
            AuthorMetric(author.stats.comments.toString(), "评论", Modifier.weight(1f))
            AuthorMetric(author.stats.downloads.toString(), "下载", Modifier.weight(1f))
        }
    }
}

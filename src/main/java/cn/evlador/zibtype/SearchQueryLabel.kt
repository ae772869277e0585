package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

// Single-line label showing the current search query of the feed filter.
internal fun searchQueryLabel(
    filter: FeedFilter,
): @Composable () -> Unit = {
    Text(
        text = "搜索：${filter.query}",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

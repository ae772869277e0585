/*
 * Shows an empty-list message as a lazy list item, choosing its wording from the shared filter
 * value.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EmptyItem(private val filter: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The filters hot, pinned and essence each get their own wording, and any other value
        // falls back to the general no-posts text.
        val emptyText = when (filter.value) {
            "hot" -> "这个板块暂时没有热门帖子"
            "pinned" -> "这个板块暂时没有置顶帖"
            "essence" -> "这个板块暂时没有精华帖"
            else -> "这个板块暂时没有帖子"
        }
        Box(Modifier.padding(horizontal = 16.dp)) {
            EmptyView(emptyText)
        }
    }
}

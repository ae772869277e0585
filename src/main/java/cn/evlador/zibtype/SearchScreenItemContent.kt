package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SearchScreenItemContent(private val items: List<PostSummary>, private val open: (Int) -> Unit) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
      			// The index must lie within items, which is read during composition.
      			val item = items[index]
      			// Remembered click action, recreated when the callback or the post changes
      			val onClick = remember(open, item) { OpenPostAction(open, item) }
      			PostCard(item, onClick = onClick)
      	}
}

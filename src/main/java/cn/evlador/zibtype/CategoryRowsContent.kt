/*
 * Draws a category picker inside a lazy list item, either as a horizontal carousel of fixed-size
 * cards or as rows of one or three columns. A null entry is put first; it shows as selected when
 * the filter's category is blank. A category shows as selected when its key matches the first
 * entry of path. Tapping a card passes its entry to select.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CategoryRowsContent(
    module: CategoryModule,
    categories: List<AppCategory>,
    filter: FeedFilter,
    path: List<AppCategory>,
    select: (AppCategory?) -> Unit,
) {
    // Nothing is drawn when the module is off or has no categories, so the null entry never
    // appears alone.
    if (!module.enabled || categories.isEmpty()) return
    // The leading null entry stands for "all categories"
    val all = listOf<AppCategory?>(null) + categories
    if (module.layout == "carousel") {
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(all, key = CategoryKeySelector) {
                TopicCard(it, if (it == null) filter.category.isBlank() else path.firstOrNull()?.key == it.key, module.showPostCount, Modifier.width(150.dp).height(70.dp)) { select(it) }
            }
        }
    } else {
        // Any layout other than carousel or list gets three columns; list cards are 64dp tall,
        // others 70dp.
        val columns = if (module.layout == "list") 1 else 3
        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // For example, four categories plus null in three columns give rows of three and two.
            all.chunked(columns).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    row.forEach { TopicCard(it, if (it == null) filter.category.isBlank() else path.firstOrNull()?.key == it.key, module.showPostCount, Modifier.weight(1f).height(if (columns == 1) 64.dp else 70.dp)) { select(it) } }
                    // Pad a short last row so its cards keep the same width
                    repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

/*
 * Draws a horizontally scrolling tab row as a lazy list item, with one tab per key/label pair. The
 * tab whose key equals the shared filter value is marked selected and shown in bold. Each tab's
 * click is handed to a TabClickAction built from that tab's key, the reload callback and the same
 * filter state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class CommunityTabRowItem(
    private val tabs: List<Pair<String, String>>,
    private val filter: MutableState<String>,
    private val reload: (String, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ScrollableTabRow(
            selectedTabIndex = tabs.indexOfFirst { key -> key.first == filter.value }
                .coerceAtLeast(0),
            containerColor = Color.White,
            contentColor = Ink,
            edgePadding = 12.dp,
            divider = {},
        ) {
            tabs.forEach { (key, label) ->
                Tab(
                    selected = filter.value == key,
                    onClick = remember(filter, key, reload) { TabClickAction(key, reload, filter) },
                    text = {
                        Text(
                            label,
                            fontWeight = if (filter.value == key) FontWeight.Bold
                            else FontWeight.Normal,
                        )
                    },
                )
            }
        }
    }
}

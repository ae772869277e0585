/*
 * Draws the category filter area above a feed. When a category path is set, it shows a scrolling
 * row of path items, then one wrapping chip row for each path step that has subcategories, and a
 * loading or retry line when the first step needs category navigation. Below that, a chip shows
 * the active search query. All state comes from the caller: `path`, `selected`, `catalog` and
 * `filter` are read, and user actions go back out through `select`, `loadCatalog` and
 * `applyFilter`, with `query` handed to `ClearQueryAction`.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The opt-ins cover the experimental layout API used by `FlowRow` and the experimental Material 3
 * API.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
internal fun CategoryScreenContent(
    path: List<AppCategory>,
    catalog: LoadState<List<AppCategory>>?,
    filter: FeedFilter,
    query: MutableState<String>,
    applyFilter: (String, String) -> Unit,
    select: (AppCategory) -> Unit,
    selected: AppCategory?,
    loadCatalog: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole category block is skipped for an empty path, which also keeps `path.first()`
        // below from throwing `NoSuchElementException`.
        if (path.isNotEmpty()) {
            // Selection is compared by key, not by object identity, so a different `AppCategory`
            // instance with the same key still counts as selected.
            val selectedKey = selected?.key
            LazyRow(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                categoryRowItems(path, select, selected)
            }
            // For example, with path [A, B] where A has children B and C, A's row shows a chip for
            // A itself (selected only if the selected key is A), then B selected because `path[1]`
            // is B, then C unselected.
            path.forEachIndexed { rowIndex, category ->
                if (category.subcategories.isNotEmpty()) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        // The parent chip leads its own row, so a user can pick the parent again
                        // after drilling into a child.
                        FilterChip(
                            selected = selectedKey == category.key,
                            onClick = { select(category) },
                            label = { categoryChipLabel(category) },
                        )
                        category.subcategories.forEach { child ->
                            // A child chip is selected when it is the next step in the path
                            FilterChip(
                                selected = path.getOrNull(rowIndex + 1)?.key == child.key,
                                onClick = { select(child) },
                                label = { categoryChipLabel(child) },
                            )
                        }
                    }
                }
            }
            // This check looks only at the first path step, whatever the depth of the path.
            if (path.first().needsCategoryNavigation()) {
                // Only `Failed` shows the retry line; null and every other state fall to the
                // spinner branch.
                when (catalog) {
                    is LoadState.Failed -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                "子分类暂未加载",
                                fontSize = 12.sp,
                                color = Color.Gray,
                                modifier = Modifier.weight(1f),
                            )
                            // The retry passes true to `loadCatalog`; the caller decides what that
                            // flag means.
                            TextButton(onClick = { loadCatalog(true) }) { CategoryScreenRetryButtonText() }
                        }
                    }
                    else -> {
                        Row(
                            modifier = Modifier.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                strokeWidth = 2.dp,
                            )
                            Text(
                                "正在加载子分类…",
                                fontSize = 12.sp,
                                color = Color.Gray,
                                modifier = Modifier.padding(start = 8.dp),
                            )
                        }
                    }
                }
            }
        }
        // A query that is empty or only whitespace shows no chip.
        if (filter.query.isNotBlank()) {
            InputChip(
                selected = true,
                onClick = ClearQueryAction(filter, applyFilter, query),
                label = searchQueryLabel(filter),
                trailingIcon = {
                    Icon(Icons.Default.Clear, contentDescription = "清除", modifier = Modifier.size(14.dp))
                },
            )
        }
    }
}

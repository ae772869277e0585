/*
 * Draws the search field's trailing buttons in a row. The clear button exists only while the query
 * text is non-empty, and whitespace counts, so " " still shows it. The search button is always
 * present and calls submitSearch directly. Clearing goes through ClearQueryAction, which shares
 * this query state and filter with the text field.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SearchRowContent(
    private val query: MutableState<String>,
    private val filter: FeedFilter,
    private val applyFilter: (String, String) -> Unit,
    private val submitSearch: () -> Unit
) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        Row {
            // The clear button is only shown while something has been typed
            if (query.value.isNotEmpty()) {
                // Keyed on all three inputs, so a new filter snapshot yields a new action;
                // otherwise the action would check a stale filter.query.
                val onClear = remember(query, filter, applyFilter) {
                    ClearQueryAction(
                        filter,
                        applyFilter,
                        query
                    )
                }
                IconButton(onClick = onClear, content = { Icon(Icons.Default.Clear, contentDescription = null) })
            }
            IconButton(onClick = submitSearch, content = { Icon(Icons.Default.Search, contentDescription = null) })
        }
    }
}

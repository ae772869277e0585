/*
 * Empties the typed query and reapplies the filter with an empty query, keeping its category, only
 * if a non-blank query was applied.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ClearQueryAction(
    private val filter: FeedFilter,
    private val applyFilter: (String, String) -> Unit,
    private val query: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        query.value = ""
        if (filter.query.isNotBlank()) applyFilter(filter.category, "")
    }
}

/*
 * Draws the catalog's filter row inside a lazy list item. The current filter text and its setter
 * pass straight through to DexFilterRow, and the row also gets a ProblemRetry, so its reload
 * action always asks for page 1.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class FilterRowItem(
    private val data: PokedexResourceCatalog,
    private val filter: String,
    private val setFilter: (String) -> Unit,
    private val reload: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reuse the same callback until reload changes
        val onReload = remember(reload) { ProblemRetry(reload) }
        DexFilterRow("筛选", data.filters, filter, setFilter, onReload)
    }
}

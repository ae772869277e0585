/*
 * Shows a pager for the catalog's current page and page count in a lazy list item, and passes
 * reload to DexPager unchanged.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PagerItem(
    val data: PokedexResourceCatalog,
    val reload: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DexPager(data.page, data.pages, reload)
    }
}

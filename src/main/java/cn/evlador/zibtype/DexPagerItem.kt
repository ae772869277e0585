/*
 * Lazy-list item that shows a DexPager for the catalog's current page and page count; picking a
 * page hands its number to reload.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DexPagerItem(
    private val catalog: PokemonCatalog,
    private val reload: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DexPager(
            page = catalog.page,
            pages = catalog.pages,
            onPage = reload,
        )
    }
}

/*
 * Emits the fixed catalog type filters as lazy-row items. Each filter is a pair of a type code and
 * its label, and each is drawn by ShopCatalogTypeChip with the shared typeState. No keys are
 * given, so chips are identified by position.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal fun LazyListScope.ShopCatalogLazyRowContent(typeState: MutableState<String>) {
    val types = listOf(
        "all" to "全部",
        "virtual" to "虚拟商品",
        "physical" to "实物商品"
    )
    items(
        count = types.size,
        key = null,
        contentType = ShopCatalogChipContentType(
            contentType = ShopCatalogChipNoContentType,
            items = types
        )
    ) { index ->
        ShopCatalogTypeChip(
            index = index,
            items = types,
            typeState = typeState
        )
    }
}

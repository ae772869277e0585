package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * A chip shows as selected when the stored type equals the entry's key.
 */
@Composable
internal fun LazyItemScope.ShopCatalogTypeChip(
    index: Int,
    items: List<Pair<String, String>>,
    typeState: MutableState<String>
) {
    val entry = items[index]
    FilterChip(
        selected = shopCatalogTypeValue(typeState) == entry.first,
        onClick = remember(entry) { ShopCatalogTypeSelect(entry, typeState) },
        label = { ShopCatalogChipLabel(entry) }
    )
}

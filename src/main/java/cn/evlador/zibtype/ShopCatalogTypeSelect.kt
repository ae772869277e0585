/*
 * Builds a callback that stores the entry's type code, its first value, into typeState through
 * setShopCatalogTypeValue.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal fun ShopCatalogTypeSelect(
    entry: Pair<String, String>,
    typeState: MutableState<String>
): () -> Unit =
    {
        setShopCatalogTypeValue(
            typeState,
            entry.first
        )
    }

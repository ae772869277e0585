/*
 * Places the catalog type filter chips in a horizontal LazyRow with 7dp spacing, as one item of an
 * outer lazy list. The selected type stays in the typeState that is passed in.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ShopCatalogRowItem(typeState: MutableState<String>) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        content = {
            ShopCatalogLazyRowContent(typeState = typeState)
        }
    )
}

/*
 * Shows the catalog's total record count as one line of small grey text, as the body of a single
 * lazy list item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class CatalogCountItem(
    val data: PokedexResourceCatalog,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text("共 ${data.total} 条资料", color = Color(0xFF6F747D), fontSize = 12.sp)
    }
}

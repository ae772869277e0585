/*
 * Composable that renders catalog.total as one small 12sp line of text; the catalog is fixed when
 * the object is built, so a new catalog needs a new instance.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class PokedexCatalogTotalText(
    private val catalog: PokemonCatalog,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "共 ${catalog.total} 只宝可梦",
            color = Color(0xFF6F747D),
            fontSize = 12.sp,
        )
    }

}

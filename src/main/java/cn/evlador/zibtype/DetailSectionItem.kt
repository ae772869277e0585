/*
 * Lazy-list item that shows the detail's pokemon description inside a DetailSection with a fixed
 * title.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class DetailSectionItem(
    private val detail: PokedexDetail,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DetailSection(
            title = "图鉴介绍",
            content = {
                Text(
                    text = detail.pokemon.description,
                    color = Color(0xFF50545C),
                    lineHeight = 21.sp,
                )
            },
        )
    }
}

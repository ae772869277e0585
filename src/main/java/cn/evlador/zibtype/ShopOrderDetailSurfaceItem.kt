/*
 * Presents an order's detail content as one lazy list item inside a full-width white surface with
 * 8 dp rounded corners.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Declared on LazyItemScope, so it can only be called from within a lazy list item block.
 */
@Composable
internal fun LazyItemScope.ShopOrderDetailSurfaceItem(detail: ShopOrderDetail) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
        ShopOrderDetailSurfaceContent(detail = detail)
    }
}

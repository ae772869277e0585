/*
 * Renders the order's shipment through ShopShipmentView as one lazy list item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ShopShipmentItem(detail: ShopOrderDetail) {
    ShopShipmentView(detail.shipment)
}

/*
 * Builds the points shop list from the shop, product and order data. Every product item gets the
 * same selected, quantity and message state objects. Items appear in the order they are added
 * here.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Lazy-list content for the points shop: the points and products headers, one item per product, an
 * empty-state item, then orders.
 */
internal class PointsShopListContent(
    private val products: List<PointsProduct>,
    private val orders: List<PointsOrder>,
    private val shop: PointsShop?,
    private val selected: MutableState<PointsProduct?>,
    private val quantity: MutableIntState,
    private val message: MutableState<String?>,
): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { PointsShopListHeader(shop) }
        scope.item { PointsProductsHeader(products) }
        // Keyed by product id, so ids must be unique; a duplicate key makes the lazy list throw.
        scope.items(products, key = { it.id }) { product ->
            PointsProductItem(product, selected, quantity, message)
        }
        // Shown only with zero products, where the items call above adds nothing.
        if (products.isEmpty()) scope.item {
            PointsEmptyProducts()
        }
        // With no orders, both the header and the cards are left out.
        if (orders.isNotEmpty()) {
            scope.item { PointsOrdersHeader() }
            // Keyed by orderNo, which must be unique among orders.
            scope.items(orders, key = { it.orderNo }) { order ->
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = Color.White,
                ) {
                    PointsShopOrderCard(order)
                }
            }
        }
    }
}

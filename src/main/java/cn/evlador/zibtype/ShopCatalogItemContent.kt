/*
 * Holds a product list and an open callback, and renders one catalog entry per index as a
 * ShopProductCard. The card's click passes the product captured at that index to openProduct.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ShopCatalogItemContent {
    private val items: List<ShopProduct>
    private val openProduct: (ShopProduct) -> Unit

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val product = items[index]
        ShopProductCard(product, { openProduct(product) })
    }

    constructor(items: List<ShopProduct>, openProduct: (ShopProduct) -> Unit) {
        this.items = items
        this.openProduct = openProduct
    }
}

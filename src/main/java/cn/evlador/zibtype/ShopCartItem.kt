/*
 * Describes one cart line: product, SKU, quantity, stock, availability and price text.
 */
package cn.evlador.zibtype

/**
 * Prices and the line total are held as strings, not numbers.
 */
data class ShopCartItem(
    val id: Int,
    val productId: Int,
    val skuId: Int,
    val quantity: Int,
    val title: String,
    val skuTitle: String,
    val type: String,
    val cover: String,
    val price: String,
    val marketPrice: String,
    val stock: Int,
    val available: Boolean,
    val lineTotal: String
)

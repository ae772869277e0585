/*
 * Immutable order line with generated equals and copy; price and total are strings, quantity is an
 * integer, and review may be null.
 */
package cn.evlador.zibtype

data class ShopOrderItem(
    val id: Int,
    val productId: Int,
    val skuId: Int,
    val title: String,
    val skuTitle: String,
    val skuCode: String,
    val price: String,
    val quantity: Int,
    val total: String,
    val delivery: String,
    val review: ShopReview?,
    val canReview: Boolean,
)

/*
 * Immutable quote values: amount, subtotal and discount are strings, items is an integer, and
 * shipping is a flag.
 */
package cn.evlador.zibtype

data class ShopQuote(
    val title: String,
    val amount: String,
    val subtotal: String,
    val discount: String,
    val coupon: String,
    val items: Int,
    val shipping: Boolean,
    val addressId: Int,
)

/*
 * Carries a checkout's method, URL, order number, amount and message, all as strings.
 */
package cn.evlador.zibtype

data class ShopCheckoutResult(
    val method: String,
    val checkoutUrl: String,
    val orderNo: String,
    val amount: String,
    val message: String
)

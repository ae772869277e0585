/*
 * Groups three strings from a checkout, with the amount kept as text rather than a number.
 */
package cn.evlador.zibtype

data class CheckoutResult(
    val checkoutUrl: String,
    val orderNo: String,
    val amount: String
)

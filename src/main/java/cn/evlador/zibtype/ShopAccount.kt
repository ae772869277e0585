/*
 * Bundles one shop account's cart, addresses, orders, balance, payment details and refund days.
 */
package cn.evlador.zibtype

data class ShopAccount(
    val cart: List<ShopCartItem>,
    val addresses: List<ShopAddress>,
    val orders: List<AppOrder>,
    val balance: String,
    val payment: ShopPayment,
    val reviewMode: String,
    val refundDays: Int,
)

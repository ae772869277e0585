/*
 * Immutable value pairing an enabled flag with a list of PaymentChannel entries.
 */
package cn.evlador.zibtype

data class ShopPayment(
    val enabled: Boolean,
    val channels: List<PaymentChannel>,
)

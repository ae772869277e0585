package cn.evlador.zibtype

/**
 * A way to pay that the site offers (VIP, wallet recharge, shop): id goes back to the site, label is shown.
 */
data class PaymentChannel(val id: String, val label: String)

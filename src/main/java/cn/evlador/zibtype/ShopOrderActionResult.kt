/*
 * Pairs an order detail with a message string returned alongside it.
 */
package cn.evlador.zibtype

data class ShopOrderActionResult(val order: ShopOrderDetail, val message: String)

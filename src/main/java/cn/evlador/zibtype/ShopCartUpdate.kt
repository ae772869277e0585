/*
 * Pairs the list of cart lines with a count and a message string.
 */
package cn.evlador.zibtype

data class ShopCartUpdate(val cart: List<ShopCartItem>, val count: Int, val message: String)

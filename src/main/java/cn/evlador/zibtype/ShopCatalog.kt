/*
 * Groups a product list with its type and order strings and the cart count.
 */
package cn.evlador.zibtype

data class ShopCatalog(val products: List<ShopProduct>, val type: String, val order: String, val cartCount: Int)

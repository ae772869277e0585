/*
 * Immutable record whose prices are Strings, while stock and sales are Ints.
 */
package cn.evlador.zibtype

data class ShopSku(
    val id: Int,
    val title: String,
    val code: String,
    val price: String,
    val marketPrice: String,
    val stock: Int,
    val sales: Int
)

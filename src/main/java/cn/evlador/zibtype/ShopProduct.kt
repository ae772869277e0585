/*
 * Immutable product record; price and marketPrice are strings, stock and sales are integers, and
 * variants come as a list of ShopSku.
 */
package cn.evlador.zibtype

data class ShopProduct(
    val id: Int,
    val authorId: Int,
    val title: String,
    val slug: String,
    val type: String,
    val price: String,
    val marketPrice: String,
    val stock: Int,
    val sales: Int,
    val cover: String,
    val excerpt: String,
    val html: String,
    val skus: List<ShopSku>,
)

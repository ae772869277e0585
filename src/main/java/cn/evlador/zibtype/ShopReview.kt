/*
 * Immutable review record combining an integer rating with text, image strings and an Author.
 */
package cn.evlador.zibtype

data class ShopReview(
    val id: Int,
    val rating: Int,
    val content: String,
    val images: List<String>,
    val status: String,
    val reply: String,
    val skuTitle: String,
    val created: Long,
    val author: Author
)

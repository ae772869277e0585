/*
 * Immutable grouping of one product with its review summary and review list.
 */
package cn.evlador.zibtype

data class ShopProductDetail(
    val product: ShopProduct,
    val reviewSummary: ShopReviewSummary,
    val reviews: List<ShopReview>,
)

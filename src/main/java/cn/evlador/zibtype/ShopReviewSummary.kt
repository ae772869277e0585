/*
 * Pairs an integer review count with an average that is stored as text.
 */
package cn.evlador.zibtype

data class ShopReviewSummary(
    val count: Int,
    val average: String
)

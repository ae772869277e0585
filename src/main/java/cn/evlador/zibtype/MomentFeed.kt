/*
 * One page of UserMoment items with total count, page number and page count.
 */
package cn.evlador.zibtype

data class MomentFeed(
    val items: List<UserMoment>,
    val total: Int,
    val page: Int,
    val pages: Int
)

/*
 * Holds one page of PostSummary items with the current page number and page count.
 */
package cn.evlador.zibtype

data class FeedResult(
    val posts: List<PostSummary>,
    val page: Int,
    val pages: Int,
)

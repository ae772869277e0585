/*
 * Groups an author's integer counts of posts, views, comments, downloads and topics.
 */
package cn.evlador.zibtype

data class AuthorStats(
    val posts: Int,
    val views: Int,
    val comments: Int,
    val downloads: Int,
    val topics: Int
)

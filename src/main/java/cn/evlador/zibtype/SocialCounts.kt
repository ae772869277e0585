/*
 * Holds four integer tallies for articles, topics, following and followers.
 */
package cn.evlador.zibtype

data class SocialCounts(
    val articles: Int,
    val topics: Int,
    val following: Int,
    val followers: Int
)

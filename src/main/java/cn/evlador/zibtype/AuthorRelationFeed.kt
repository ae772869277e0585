/*
 * Holds one page of people linked to an author, with paging totals.
 */
package cn.evlador.zibtype

data class AuthorRelationFeed(
    val authorId: Int,
    val authorName: String,
    val type: String,
    val private: Boolean,
    val items: List<SocialPerson>,
    val total: Int,
    val page: Int,
    val pages: Int
)

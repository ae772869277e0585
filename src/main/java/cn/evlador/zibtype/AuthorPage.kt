/*
 * Bundles an author with their posts; moments and topics default empty.
 */
package cn.evlador.zibtype

data class AuthorPage(
    val author: PublicAuthor,
    val posts: List<PostSummary>,
    val moments: List<UserMoment> = emptyList(),
    val topics: List<ForumTopic> = emptyList(),
)

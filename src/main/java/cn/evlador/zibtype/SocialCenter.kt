/*
 * Groups a section label, an account, counts, and lists of posts, topics and people into one
 * value.
 */
package cn.evlador.zibtype

data class SocialCenter(
    val section: String,
    val account: UserProfile,
    val counts: SocialCounts,
    val posts: List<PostSummary>,
    val topics: List<ForumTopic>,
    val people: List<SocialPerson>
)

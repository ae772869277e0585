/*
 * Flat immutable profile of an author: identity, social handles, verification, level and VIP
 * fields, follow counts, privacy flags and nested AuthorStats.
 */
package cn.evlador.zibtype

/**
 * Generated equals and copy span every constructor property, so two instances differ whenever any
 * count or flag differs.
 */
data class PublicAuthor(
    val id: Int,
    val name: String,
    val username: String,
    val avatar: String,
    val cover: String,
    val bio: String,
    val website: String,
    val github: String,
    val weibo: String,
    val bilibili: String,
    val douyin: String,
    val verified: Boolean,
    val verifiedTitle: String,
    val level: Int,
    val vipLevel: Int,
    val vipActive: Boolean,
    val followers: Int,
    val following: Int,
    val joined: Long,
    val isSelf: Boolean,
    val isFollowing: Boolean,
    val followersPublic: Boolean,
    val followingPublic: Boolean,
    val stats: AuthorStats
)

/*
 * Describes one person by id, names, avatar, bio, verified flag, two levels and a following flag.
 */
package cn.evlador.zibtype

data class SocialPerson(
    val id: Int,
    val name: String,
    val username: String,
    val avatar: String,
    val bio: String,
    val verified: Boolean,
    val level: Int,
    val vipLevel: Int,
    val following: Boolean
)

/*
 * Bundles an active flag, a follower count, a UserProfile and a message string.
 */
package cn.evlador.zibtype

data class FollowResult(
    val active: Boolean,
    val followers: Int,
    val account: UserProfile,
    val message: String,
)

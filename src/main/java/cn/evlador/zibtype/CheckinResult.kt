/*
 * Bundles a user profile, an integer reward and an already flag as one immutable result.
 */
package cn.evlador.zibtype

data class CheckinResult(
    val user: UserProfile,
    val reward: Int,
    val already: Boolean
)

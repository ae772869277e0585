/*
 * Bundles the other Author, its messages, blocking flags, settings and a UserProfile.
 */
package cn.evlador.zibtype

data class PrivateThread(
    val id: Int,
    val other: Author,
    val messages: List<PrivateMessage>,
    val blocked: Boolean,
    val blockedByOther: Boolean,
    val enabled: Boolean,
    val minimumLevel: Int,
    val user: UserProfile
)

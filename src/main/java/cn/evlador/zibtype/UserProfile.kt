/*
 * Holds one user's profile as an immutable value, from identity and level to counters, unread
 * counts and check-in state.
 */
package cn.evlador.zibtype

/**
 * Only id, name, avatar and group are required; the rest default, such as level 1 and balance
 * "0.00".
 */
data class UserProfile(
    val id: Int,
    val name: String,
    val avatar: String,
    val group: String,
    val email: String = "",
    val points: Int = 0,
    val experience: Int = 0,
    val level: Int = 1,
    val levelName: String = "新手",
    val levelProgress: Int = 0,
    val followers: Int = 0,
    val following: Int = 0,
    val unread: Int = 0,
    val notificationUnread: Int = 0,
    val privateUnread: Int = 0,
    val checkedToday: Boolean = false,
    val streak: Int = 0,
    val vipLevel: Int = 0,
    val postCount: Int = 0,
    val balance: String = "0.00"
)

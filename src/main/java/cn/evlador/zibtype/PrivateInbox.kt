/*
 * Immutable value grouping conversations with inbox-wide unread count and settings.
 */
package cn.evlador.zibtype

data class PrivateInbox(
    val conversations: List<PrivateConversation>,
    val unread: Int,
    val enabled: Boolean,
    val minimumLevel: Int,
    val interval: Int
)

/*
 * One conversation entry: the other party, last message and its sender, unread count and updated
 * value.
 */
package cn.evlador.zibtype

data class PrivateConversation(
    val id: Int,
    val other: Author,
    val lastContent: String,
    val lastSenderId: Int,
    val unread: Int,
    val updated: Long
)

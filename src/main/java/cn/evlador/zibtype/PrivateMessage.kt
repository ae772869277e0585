/*
 * Immutable record of one private message between two user ids.
 */
package cn.evlador.zibtype

data class PrivateMessage(
    val id: Int,
    val senderId: Int,
    val receiverId: Int,
    val content: String,
    val read: Boolean,
    val created: Long
)

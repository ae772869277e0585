/*
 * Describes one notification: its type, category, text, read state, actor, and linked topic and
 * post.
 */
package cn.evlador.zibtype

data class NotificationItem(
    val id: Int,
    val type: String,
    val category: String,
    val content: String,
    val read: Boolean,
    val created: String,
    val actor: Author,
    val topicId: Int,
    val postId: Int,
)

/*
 * Carries one forum reply with its author, text, like count and parent's id and name.
 */
package cn.evlador.zibtype

data class ForumReply(
    val id: Int,
    val author: Author,
    val content: String,
    val created: String,
    val parentId: Int,
    val parentName: String,
    val likes: Int,
)

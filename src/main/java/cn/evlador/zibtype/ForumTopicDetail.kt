/*
 * Holds a forum topic with its body, author, like and favorite state and replies; attachments
 * default to empty.
 */
package cn.evlador.zibtype

data class ForumTopicDetail(
    val topic: ForumTopic,
    val content: String,
    val tags: List<String>,
    val author: Author,
    val locked: Boolean,
    val liked: Boolean,
    val likeCount: Int,
    val favorited: Boolean,
    val favoriteCount: Int,
    val replies: List<ForumReply>,
    val attachments: List<ForumAttachment> = emptyList()
)

/*
 * Describes one attachment, where size, width, height and created default to zero when not
 * supplied.
 */
package cn.evlador.zibtype

data class ForumAttachment(
    val id: Int,
    val name: String,
    val url: String,
    val mime: String,
    val isImage: Boolean,
    val size: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    val created: Long = 0,
)

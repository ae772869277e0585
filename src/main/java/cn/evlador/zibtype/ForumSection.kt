/*
 * Describes one forum section with its display text, images, topic and reply counts, and latest
 * title.
 */
package cn.evlador.zibtype

data class ForumSection(
    val id: Int,
    val title: String,
    val description: String,
    val icon: String,
    val cover: String,
    val topics: Int,
    val replies: Int,
    val latestTitle: String,
)

/*
 * Summarises one forum topic for a listing and refers to its section by both name and id.
 */
package cn.evlador.zibtype

/**
 * The pinned and essence flags default to false and thumbnail defaults to an empty string, so
 * callers may omit them.
 */
data class ForumTopic(
    val id: Int,
    val title: String,
    val author: String,
    val section: String,
    val sectionId: Int,
    val replies: Int,
    val views: Int,
    val created: String,
    val pinned: Boolean = false,
    val essence: Boolean = false,
    val thumbnail: String = "",
)

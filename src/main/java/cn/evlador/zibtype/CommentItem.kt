/*
 * Holds one comment's fields as immutable values, with its parent stored as an integer.
 */
package cn.evlador.zibtype

data class CommentItem(
    val id: Int,
    val author: String,
    val avatar: String,
    val text: String,
    val date: String,
    val parent: Int
)

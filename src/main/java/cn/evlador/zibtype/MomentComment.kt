/*
 * One comment record; parentId defaults to 0 and parentName to empty.
 */
package cn.evlador.zibtype

data class MomentComment(
    val id: Int,
    val uid: Int,
    val author: String,
    val avatar: String,
    val content: String,
    val created: String,
    val parentId: Int = 0,
    val parentName: String = ""
)

/*
 * Gives a category an id, a name and an integer parent reference.
 */
package cn.evlador.zibtype

data class SubmissionCategory(
    val id: Int,
    val name: String,
    val parent: Int
)

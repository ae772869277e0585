/*
 * Immutable value pairing an integer id with a status string and a message string.
 */
package cn.evlador.zibtype

data class ActionResult(
    val id: Int,
    val status: String,
    val message: String,
)

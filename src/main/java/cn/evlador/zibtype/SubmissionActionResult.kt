/*
 * Pairs an id with a status string and message text.
 */
package cn.evlador.zibtype

data class SubmissionActionResult(
    val id: Int,
    val status: String,
    val message: String
)

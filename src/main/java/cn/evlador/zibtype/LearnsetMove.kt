/*
 * Immutable record of a move with its version, method, level and optional moveName.
 */
package cn.evlador.zibtype

data class LearnsetMove(
    val move: String,
    val version: String,
    val method: String,
    val level: Int,
    val moveName: String = ""
)

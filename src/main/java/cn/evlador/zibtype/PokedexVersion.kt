/*
 * Describes one version with its generation, region and counts of entries, moves, abilities and
 * items.
 */
package cn.evlador.zibtype

data class PokedexVersion(
    val id: Int,
    val name: String,
    val generation: Int,
    val region: String,
    val entries: Int,
    val moves: Int,
    val abilities: Int,
    val items: Int,
)

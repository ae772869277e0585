/*
 * Summarizes one generation with its count, number range and optional preview cards.
 */
package cn.evlador.zibtype

data class PokedexGeneration(
    val generation: Int,
    val count: Int,
    val minNo: Int,
    val maxNo: Int,
    val previews: List<PokemonCard> = emptyList(),
)

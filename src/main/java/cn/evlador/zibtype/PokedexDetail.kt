/*
 * Groups one Pokémon's detail with its evolution members and learnset moves.
 */
package cn.evlador.zibtype

data class PokedexDetail(
    val pokemon: PokemonDetail,
    val evolution: List<EvolutionMember>,
    val learnset: List<LearnsetMove>,
)

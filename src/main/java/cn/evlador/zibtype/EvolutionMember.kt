package cn.evlador.zibtype

/**
 * Pairs a PokemonCard with a condition string, with no logic of its own.
 */
data class EvolutionMember(val card: PokemonCard, val condition: String)

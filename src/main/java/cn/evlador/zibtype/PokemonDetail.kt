/*
 * Immutable value pairing a PokemonCard with descriptive text, size figures, String-to-Int stat
 * maps, numeric counters and a version id plus name.
 */
package cn.evlador.zibtype

/**
 * Every parameter is required and non-null, so a PokemonDetail cannot be built without its card,
 * both maps and the version fields.
 */
data class PokemonDetail(
    val card: PokemonCard,
    val category: String,
    val description: String,
    val heightM: Double,
    val weightKg: Double,
    val gender: String,
    val eggGroups: List<String>,
    val abilities: List<String>,
    val stats: Map<String, Int>,
    val evYield: Map<String, Int>,
    val baseExperience: Int,
    val captureRate: Int,
    val happiness: Int,
    val hatchCounter: Int,
    val versionId: Int,
    val versionName: String,
    val moves: List<String>,
)

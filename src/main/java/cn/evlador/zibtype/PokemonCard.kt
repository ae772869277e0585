/*
 * Immutable value holding an entry's id, numbers, three names, generation, type list and image
 * string; equality compares all fields.
 */
package cn.evlador.zibtype

data class PokemonCard(
    val id: Int,
    val nationalNo: Int,
    val numberLabel: String,
    val name: String,
    val nameEn: String,
    val nameJa: String,
    val generation: Int,
    val types: List<String>,
    val image: String,
)

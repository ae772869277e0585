/*
 * Holds one resource of a given kind with text fields, three integer stats and an image.
 */
package cn.evlador.zibtype

data class PokedexResource(
    val id: Int,
    val kind: String,
    val key: String,
    val name: String,
    val nameEn: String,
    val type: String,
    val category: String,
    val description: String,
    val power: Int,
    val accuracy: Int,
    val pp: Int,
    val image: String,
    val data: Map<String, String> = emptyMap(),
)

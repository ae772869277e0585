/*
 * Minimal author record whose defaults let it be built empty.
 */
package cn.evlador.zibtype

data class Author(
    val id: Int = 0,
    val name: String = "",
    val avatar: String = "",
)

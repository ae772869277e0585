/*
 * Immutable pairing of a title string with a target string, both required.
 */
package cn.evlador.zibtype

data class AppShortcut(
    val title: String,
    val target: String,
)

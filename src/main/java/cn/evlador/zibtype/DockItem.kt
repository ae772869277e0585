/*
 * Holds a dock entry's title and target, with the icon defaulting to "home".
 */
package cn.evlador.zibtype

data class DockItem(
    val title: String,
    val target: String,
    val icon: String = "home"
)

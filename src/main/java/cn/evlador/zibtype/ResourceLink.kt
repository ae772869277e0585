/*
 * Holds a labelled link, with a code string beside its URL.
 */
package cn.evlador.zibtype

data class ResourceLink(
    val label: String,
    val code: String,
    val url: String,
)

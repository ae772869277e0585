/*
 * Holds one search hit: a block index and its text.
 */
package cn.evlador.zibtype

internal data class ArticleSearchMatch(val blockIndex: Int, val text: String)

/*
 * Holds a heading's title and level together with an integer index.
 */
package cn.evlador.zibtype

internal data class ArticleHeading(val index: Int, val title: String, val level: Int)

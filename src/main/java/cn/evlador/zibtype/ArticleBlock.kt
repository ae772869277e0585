/*
 * Models article content as a closed set of block kinds, each carrying its text, heading level or
 * picture data.
 */
package cn.evlador.zibtype

internal sealed interface ArticleBlock {
    data class Heading(val text: String, val level: Int) : ArticleBlock
    data class Paragraph(val text: String) : ArticleBlock
    data class Quote(val text: String) : ArticleBlock
    data class Code(val text: String) : ArticleBlock
    data class Picture(val url: String, val caption: String) : ArticleBlock
}

package cn.evlador.zibtype

/**
 * Adds a block position to heading text and level, which ArticleBlock.Heading lacks.
 */
private data class ArticleHeading(val blockIndex: Int, val text: String, val level: Int)

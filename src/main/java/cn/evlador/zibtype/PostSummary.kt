/*
 * Compact post record with id, display text, cover, category, date, counts and author.
 */
package cn.evlador.zibtype

data class PostSummary(val id: Int, val title: String, val excerpt: String, val cover: String, val category: String, val date: String, val views: Int, val comments: Int, val author: Author)

/*
 * Describes one home section: display strings for text and styling, plus the post summaries it
 * shows.
 */
package cn.evlador.zibtype

data class HomeModule(
    val key: String,
    val title: String,
    val subtitle: String,
    val source: String,
    val layout: String,
    val background: String,
    val spacing: String,
    val radius: String,
    val posts: List<PostSummary>
)

/*
 * Adapts a per-tag content type lambda to the index-based form that lazy lists call.
 */
package cn.evlador.zibtype

class ForumTopicTagContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

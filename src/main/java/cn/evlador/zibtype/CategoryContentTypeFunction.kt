/*
 * Adapts a per-category content-type lambda into an index-based lookup over a fixed category list.
 */
package cn.evlador.zibtype

internal class CategoryContentTypeFunction(
    private val contentType: (SubmissionCategory) -> Any?,
    private val items: List<SubmissionCategory>,
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

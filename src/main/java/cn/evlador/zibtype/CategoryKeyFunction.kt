/*
 * Turns a per-category key lambda into an index lookup, and an out-of-range index throws.
 */
package cn.evlador.zibtype

internal class CategoryKeyFunction(
    private val key: (SubmissionCategory) -> Any,
    private val items: List<SubmissionCategory>,
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/*
 * Maps an index to the content type that contentType gives the item at that index in items.
 */
package cn.evlador.zibtype

private class SubmissionMediaContentType(
    private val contentType: (SubmissionMedia) -> Any?,
    private val items: List<SubmissionMedia>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

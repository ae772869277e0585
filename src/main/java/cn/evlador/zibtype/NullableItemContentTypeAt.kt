/*
 * Maps an index to the content type of the item at that index.
 */
package cn.evlador.zibtype

private class NullableItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

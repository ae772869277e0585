/*
 * Maps a list index to the content type of the item at that index, using the supplied contentType
 * function.
 */
package cn.evlador.zibtype

internal class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < items.size.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

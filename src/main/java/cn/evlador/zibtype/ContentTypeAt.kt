package cn.evlador.zibtype

internal class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException unless 0 <= p1 < items.size.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}

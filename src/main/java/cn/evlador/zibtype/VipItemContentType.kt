package cn.evlador.zibtype

// Maps a list index to the content type of the item at that index.
class VipItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside items; the result may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

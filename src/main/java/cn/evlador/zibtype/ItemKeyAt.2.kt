package cn.evlador.zibtype

internal class ItemKeyAtV2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException unless 0 <= p1 < items.size.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}

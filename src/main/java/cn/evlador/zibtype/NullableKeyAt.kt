package cn.evlador.zibtype

internal class NullableKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < items.size.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}

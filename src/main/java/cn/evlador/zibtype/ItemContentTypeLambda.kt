/*
 * Looks up the item at an index and returns its content type.
 */
package cn.evlador.zibtype

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}

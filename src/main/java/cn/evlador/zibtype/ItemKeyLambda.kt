/*
 * Returns the key computed for the item at the given index.
 */
package cn.evlador.zibtype

class ItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}

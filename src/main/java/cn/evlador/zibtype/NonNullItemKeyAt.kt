/*
 * Maps an index to key(items[index]); an out-of-range index throws.
 */
package cn.evlador.zibtype

private class NonNullItemKeyAt(
    val key: (Any) -> Any,
    val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

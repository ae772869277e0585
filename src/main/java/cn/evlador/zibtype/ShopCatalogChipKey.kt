/*
 * Maps a lazy-list index to a chip key by applying key to items[index].
 */
package cn.evlador.zibtype

class ShopCatalogChipKey(
    private val key: Any.() -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}

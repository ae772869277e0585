/*
 * Maps a lazy-list index to a content type by applying contentType to items[index].
 */
package cn.evlador.zibtype

class ShopCatalogChipContentType(
    private val contentType: Any.() -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}

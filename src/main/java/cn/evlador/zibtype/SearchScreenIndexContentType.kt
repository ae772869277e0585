package cn.evlador.zibtype

class SearchScreenIndexContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        // The index must lie within items. A null result means the item has no content type.
        val item = items[it]
        return contentType(item)
    }
}

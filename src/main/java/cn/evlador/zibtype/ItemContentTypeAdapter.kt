/*
 * Maps a list index to the content type of the resource at that index.
 */
package cn.evlador.zibtype

class ItemContentTypeAdapter(
    private val contentType: (PokedexResource) -> Any?,
    private val items: List<PokedexResource>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

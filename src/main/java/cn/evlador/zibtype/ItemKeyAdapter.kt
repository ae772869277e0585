/*
 * Maps a list index to the key of the resource at that index.
 */
package cn.evlador.zibtype

class ItemKeyAdapter(
    private val key: (PokedexResource) -> Any?,
    private val items: List<PokedexResource>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

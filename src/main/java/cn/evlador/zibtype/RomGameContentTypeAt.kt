package cn.evlador.zibtype

internal class RomGameContentTypeAt(
    private val contentType: (Any) -> Nothing?,
    private val items: List<RomGame>
) : (Int) -> Nothing? {
    /**
     * The index must be within items; the content type is looked up per position.
     */
    override fun invoke(index: Int): Nothing? = contentType(items[index])
}

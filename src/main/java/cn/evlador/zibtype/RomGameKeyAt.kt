package cn.evlador.zibtype

internal class RomGameKeyAt(
    private val key: (RomGame) -> Any,
    private val items: List<RomGame>
) : (Int) -> Any {
    /**
     * The index must be within items; it maps a list position to that game's key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

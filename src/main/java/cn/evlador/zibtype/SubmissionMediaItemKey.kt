package cn.evlador.zibtype

private class SubmissionMediaItemKey(
    private val key: (SubmissionMedia) -> Any,
    private val items: List<SubmissionMedia>
) : (Int) -> Any{
    // Maps an item index to the key of the item at that index.
    override fun invoke(index: Int): Any{
        // The index must lie within items; otherwise this lookup throws IndexOutOfBoundsException.
        return key(items[index])
    }
}

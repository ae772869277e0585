package cn.evlador.zibtype

/**
 * Ignores the item, null included, and always returns null.
 */
private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

package cn.evlador.zibtype

/**
 * Returns null for every item, whatever is passed in.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}

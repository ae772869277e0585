package cn.evlador.zibtype

internal object NullItemKey2 : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(p1: Any?): Any? = null
}

/*
 * Key function that returns null for every item, whatever it is.
 */
package cn.evlador.zibtype

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

/*
 * Key function that returns null for every item, whatever its value.
 */
package cn.evlador.zibtype

private object NullItemKeyNothing : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * Content-type function that returns null for every value it is given.
 */
package cn.evlador.zibtype

object NullContentTypeV5 : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}

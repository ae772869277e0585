/*
 * Content-type function that ignores its item and always returns null.
 */
package cn.evlador.zibtype

private object NullContentTypeV4 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? =
        null
}

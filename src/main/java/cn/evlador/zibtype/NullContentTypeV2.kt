/*
 * Content-type function that gives null for every item, so all items share one type.
 */
package cn.evlador.zibtype

internal object NullContentTypeV2 : ((Any?) -> Any?) {
    override fun invoke(item: Any?): Any? = null
}

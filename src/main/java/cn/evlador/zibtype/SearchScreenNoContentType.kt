/*
 * Content-type function that returns null for every item, the lazy-list default.
 */
package cn.evlador.zibtype

object SearchScreenNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}

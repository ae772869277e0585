/*
 * Returns null as the content type for any item it receives.
 */
package cn.evlador.zibtype

object DefaultContentType : (Any?) -> Any? {

    override fun invoke(item: Any?) = null

}

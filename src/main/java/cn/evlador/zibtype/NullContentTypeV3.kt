/*
 * A function object that ignores its argument and always returns null.
 */
package cn.evlador.zibtype

internal object NullContentTypeV3 : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? = null
}

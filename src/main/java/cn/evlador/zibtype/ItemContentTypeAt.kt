/*
 * Turns a per-item content-type function into a lookup by index over a list.
 */
package cn.evlador.zibtype

internal class ItemContentTypeAt<T>(
  private val generateContentType: (T) -> Any?,
  private val items: List<T>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = generateContentType(items[index])
}

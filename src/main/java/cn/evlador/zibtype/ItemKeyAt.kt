/*
 * Turns a per-item key function into a lookup by index over a list.
 */
package cn.evlador.zibtype

internal class ItemKeyAt<T>(
  private val generateKey: (T) -> Any,
  private val items: List<T>
) : (Int) -> Any {
  override fun invoke(index: Int): Any = generateKey(items[index])
}

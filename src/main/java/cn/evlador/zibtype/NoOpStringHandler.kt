/*
 * Accepts any string and discards it, for callbacks that must ignore input.
 */
package cn.evlador.zibtype

private object NoOpStringHandler : (String) -> Unit {
  override fun invoke(text: String) = Unit
}

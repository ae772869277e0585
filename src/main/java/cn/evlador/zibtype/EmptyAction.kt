/*
 * A private no-argument function object that does nothing and returns Unit.
 */
package cn.evlador.zibtype

private object EmptyAction : () -> Unit {
  override fun invoke() = Unit
}

/*
 * Wraps vm.closePost as a no-argument function that callers can pass around.
 */
package cn.evlador.zibtype

internal class ClosePostAction(private val vm: AppViewModel) : () -> Unit {
  override fun invoke() = vm.closePost()
}

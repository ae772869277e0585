/*
 * Adapts vm.openPost into a function that takes a post id.
 */
package cn.evlador.zibtype

internal class OpenPostVmAction(private val vm: AppViewModel) : (Int) -> Unit {
  override fun invoke(postId: Int) = vm.openPost(postId)
}

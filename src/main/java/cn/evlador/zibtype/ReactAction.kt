package cn.evlador.zibtype

internal class ReactAction(private val vm: AppViewModel) : (String, (String?) -> Unit) -> Unit {
  /**
   * Forwards the reaction and the completion callback unchanged to vm.react.
   */
  override fun invoke(reaction: String, done: (String?) -> Unit) = vm.react(reaction, done)
}

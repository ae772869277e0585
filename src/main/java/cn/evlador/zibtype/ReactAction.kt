package cn.evlador.zibtype

internal class ReactAction(private val vm: AppViewModel) : (String, (String?) -> Unit) -> Unit {
  /**
   * Forwards mode and the completion callback unchanged to vm.react.
   */
  override fun invoke(mode: String, onDone: (String?) -> Unit) = vm.react(mode, onDone)
}

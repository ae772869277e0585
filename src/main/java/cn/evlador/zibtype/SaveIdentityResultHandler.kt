package cn.evlador.zibtype

internal class SaveIdentityResultHandler(
  private val notice: androidx.compose.runtime.MutableState<String?>,
  private val busy: androidx.compose.runtime.MutableState<Boolean>,
  private val identityPassword: androidx.compose.runtime.MutableState<String>,
) : Function1<String?, Unit> {
  /**
   * A null result clears the notice; busy is released for every result.
   */
  override fun invoke(value: String?) {
    notice.value = value
    busy.value = false
    // Clear the entered password once the result reports a successful update
    if (value?.contains("已更新") == true) identityPassword.value = ""
  }
}

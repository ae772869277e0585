package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SaveIdentityResultHandler(
  private val notice: MutableState<String?>,
  private val busy: MutableState<Boolean>,
  private val identityPassword: MutableState<String>,
) : (String?) -> Unit {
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

/*
 * Starts an identity save: sends the current screen name, email and password to the caller with a
 * handler that later sets the notice and clears busy.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class SaveIdentityAction(
  private val onSaveIdentity: (String, String, String, (String?) -> Unit) -> Unit,
  private val busy: MutableState<Boolean>,
  private val notice: MutableState<String?>,
  private val screenName: MutableState<String>,
  private val email: MutableState<String>,
  private val identityPassword: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    // Busy is set and the old notice cleared before the call, so a result arriving at once still
    // wins.
    busy.value = true
    notice.value = null
    onSaveIdentity(
      screenName.value,
      email.value,
      identityPassword.value,
      SaveIdentityResultHandler(notice, busy, identityPassword)
    )
  }
}

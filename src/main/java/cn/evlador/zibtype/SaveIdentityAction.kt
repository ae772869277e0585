package cn.evlador.zibtype

private class SaveIdentityAction(
  private val onSaveIdentity: (String, String, String, (String?) -> Unit) -> Unit,
  private val busy: androidx.compose.runtime.MutableState<Boolean>,
  private val notice: androidx.compose.runtime.MutableState<String?>,
  private val screenName: androidx.compose.runtime.MutableState<String>,
  private val email: androidx.compose.runtime.MutableState<String>,
  private val identityPassword: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    // Only the result handler resets busy, so it stays set until that callback runs.
    busy.value = true
    // Drops the previous message so it isn't shown during this save.
    notice.value = null
    onSaveIdentity(
      screenName.value,
      email.value,
      identityPassword.value,
      SaveIdentityResultHandler(notice, busy, identityPassword)
    )
  }
}

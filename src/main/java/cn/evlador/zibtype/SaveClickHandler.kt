package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SaveClickHandler(private val saveNotifications: (NotificationPreferences, (String?) -> Unit) -> Unit, private val busy: MutableState<Boolean>, private val error: MutableState<String?>, private val preferences: MutableState<NotificationPreferences>) : () -> Unit {
  override fun invoke() {
    // Busy is set and the old error cleared first. Whatever message the callback passes, busy then
    // ends.
    busy.value = true
    error.value = null
    saveNotifications(preferences.value) { message ->
      error.value = message
      busy.value = false
    }
  }
}

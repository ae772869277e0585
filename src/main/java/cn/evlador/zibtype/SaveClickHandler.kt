package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SaveClickHandler(private val saveNotifications: (NotificationPreferences, (String?) -> Unit) -> Unit, private val busy: MutableState<Boolean>, private val notice: MutableState<String?>, private val preferences: MutableState<NotificationPreferences>) : () -> Unit {
  override fun invoke() {
    // Busy is set and the old notice cleared first. Whatever message the callback passes, busy then
    // ends.
    busy.value = true
    notice.value = null
    saveNotifications(preferences.value) { message ->
      notice.value = message
      busy.value = false
    }
  }
}

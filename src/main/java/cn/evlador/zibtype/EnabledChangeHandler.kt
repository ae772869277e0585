/*
 * Replaces the shared preferences with a copy whose enabled flag takes the new value.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class EnabledChangeHandler(private val preferences: MutableState<NotificationPreferences>) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    preferences.value = preferences.value.copy(enabled = value)
  }
}

/*
 * Replaces the shared preferences with a copy whose note takes the given text.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class NoteChangeHandler(private val preferences: MutableState<NotificationPreferences>) : (String) -> Unit {
  override fun invoke(value: String) {
    preferences.value = preferences.value.copy(note = value)
  }
}

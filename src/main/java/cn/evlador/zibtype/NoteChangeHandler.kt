package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * Stores a new copy with only note changed, so state readers recompose.
 */
internal class NoteChangeHandler(private val preferences: MutableState<NotificationPreferences>) : Function1<String, Unit> {
  public override fun invoke(`value`: String) {
    preferences.value = preferences.value.copy(note = value)
  }
}

/*
 * Wraps the notification preferences form in a full-width white surface with 8dp rounded corners,
 * for use as one item of a lazy list. All constructor callbacks and state holders go unchanged to
 * NotificationPreferencesForm, so the item keeps no state of its own.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class NotificationPreferencesItem(
    private val saveNotifications: (NotificationPreferences, (String?) -> Unit) -> Unit,
    private val preferencesState: MutableState<NotificationPreferences>,
    private val settings: PreferenceSettings,
    private val busyState: MutableState<Boolean>,
    private val noticeState: MutableState<String?>
) {
    /**
     * As an extension on LazyItemScope, this can only be called from inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = Color.White
        ) {
            NotificationPreferencesForm(saveNotifications, preferencesState, settings, busyState, noticeState)
        }
    }
}

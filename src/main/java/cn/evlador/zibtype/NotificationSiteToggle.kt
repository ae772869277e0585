package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * Sets one in-site notification switch, leaving the other preferences unchanged.
 */
internal class NotificationSiteToggle(
    private val preferences: MutableState<NotificationPreferences>,
) : (String, Boolean) -> Unit {
    override fun invoke(key: String, enabled: Boolean) {
        // Adding a pair replaces an existing key or inserts a new one into a new map. The state
        // therefore gets a new value, and the email map is kept.
        preferences.value = preferences.value.copy(
            site = preferences.value.site + (key to enabled),
        )
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * Sets one e-mail notification switch, leaving the other preferences unchanged.
 */
internal class NotificationEmailToggle(
    private val preferences: MutableState<NotificationPreferences>,
) : (String, Boolean) -> Unit {
    override fun invoke(key: String, enabled: Boolean) {
        // Adding a pair replaces an existing key or inserts a new one into a new map. The state
        // therefore gets a new value, and the site map is kept.
        preferences.value = preferences.value.copy(
            email = preferences.value.email + (key to enabled),
        )
    }
}

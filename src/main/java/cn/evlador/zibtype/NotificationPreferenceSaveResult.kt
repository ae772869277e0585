/*
 * Pairs the saved notification preferences with a message string.
 */
package cn.evlador.zibtype

data class NotificationPreferenceSaveResult(
    val preferences: NotificationPreferences,
    val message: String,
)

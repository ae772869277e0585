/*
 * Groups a master notification switch with its categories and the preference record.
 */
package cn.evlador.zibtype

data class NotificationSettings(
    val enabled: Boolean,
    val categories: List<NotificationCategory>,
    val preferences: NotificationPreferences
)

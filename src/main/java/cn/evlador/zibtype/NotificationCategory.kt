/*
 * Holds one notification category's key, display label and enabled flag.
 */
package cn.evlador.zibtype

data class NotificationCategory(
    val key: String,
    val label: String,
    val enabled: Boolean,
)

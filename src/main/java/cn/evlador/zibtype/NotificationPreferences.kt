package cn.evlador.zibtype

/**
 * Quiet-hour bounds are plain strings; nothing here enforces a time format.
 */
data class NotificationPreferences(
    val site: Map<String, Boolean>,
    val email: Map<String, Boolean>,
    val quietEnabled: Boolean,
    val quietStart: String,
    val quietEnd: String,
    // Edited by the preference form's switch, label and note fields.
    val enabled: Boolean = true,
    val label: String = "",
    val note: String = "",
)

/*
 * Immutable value holding an enabled flag and five integer submission limits.
 */
package cn.evlador.zibtype

data class SubmissionSettings(
    val enabled: Boolean,
    val minLevel: Int,
    val dailyLimit: Int,
    val interval: Int,
    val autoPublishLevel: Int,
    val scheduleMaxDays: Int,
)

/*
 * Records one security event: action, label, success flag, detail, device and a Long created
 * value.
 */
package cn.evlador.zibtype

data class AccountSecurityLog(
    val action: String,
    val label: String,
    val success: Boolean,
    val detail: String,
    val device: String,
    val created: Long
)

/*
 * Holds the outcome of an auth code request: sent flag, expiry and message.
 */
package cn.evlador.zibtype

data class AuthCodeResult(
    val sent: Boolean,
    val expires: Int,
    val message: String,
)

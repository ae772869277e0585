/*
 * Applies the reset result on every call: it clears busy, shows the message, and marks it as an
 * error when success is false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ResetPasswordCallback(
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val noticeError: MutableState<Boolean>,
    private val mode: MutableState<String>,
    private val loginPassword: MutableState<String>,
    private val code: MutableState<String>,
    private val password: MutableState<String>,
    private val confirm: MutableState<String>,
) : (String, Boolean) -> Unit {
    override fun invoke(message: String, success: Boolean) {
        busy.value = false
        notice.value = message
        noticeError.value = !success
        // On success it switches mode to "login" and blanks the login password, code and both
        // new-password fields; on failure every field keeps its value.
        if (success) {
            mode.value = "login"
            loginPassword.value = ""
            code.value = ""
            password.value = ""
            confirm.value = ""
        }
    }
}

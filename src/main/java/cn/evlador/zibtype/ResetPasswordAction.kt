/*
 * Starts a password reset by marking the form busy and clearing any notice. It then passes the
 * current email, code, password and confirmation to resetPassword, along with a
 * ResetPasswordCallback built from the same state holders.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ResetPasswordAction(
    private val resetPassword: (String, String, String, String, (String, Boolean) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val email: MutableState<String>,
    private val code: MutableState<String>,
    private val password: MutableState<String>,
    private val confirm: MutableState<String>,
    private val noticeError: MutableState<Boolean>,
    private val mode: MutableState<String>,
    private val loginPassword: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only ResetPasswordCallback sets busy back to false, so the form stays busy until
        // resetPassword calls its callback.
        busy.value = true
        notice.value = null
        resetPassword(
            email.value,
            code.value,
            password.value,
            confirm.value,
            ResetPasswordCallback(busy, notice, noticeError, mode, loginPassword, code, password, confirm),
    )
    }
}

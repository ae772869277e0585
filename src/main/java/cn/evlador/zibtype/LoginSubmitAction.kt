/*
 * Starts a login by setting busy, clearing the notice, and passing the current identity and
 * password to the injected login function.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class LoginSubmitAction(
    private val login: (String, String, (String?) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val identity: MutableState<String>,
    private val loginPassword: MutableState<String>,
    private val noticeError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        notice.value = null
        login(
            identity.value,
            loginPassword.value,
            LoginResultHandler(
                busy = busy,
                notice = notice,
                noticeError = noticeError,
            ),
        )
    }
}

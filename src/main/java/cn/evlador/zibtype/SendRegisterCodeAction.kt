/*
 * Forwards the injected requestCode and the form's busy, notice, email, error-flag and countdown
 * states to sendVerificationCode under the scene "register", so the code-sending steps live in
 * that one function.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SendRegisterCodeAction(
    private val requestCode: (String, String, (Int?, String?) -> Unit) -> Unit,
    private val busyState: MutableState<Boolean>,
    private val noticeState: MutableState<String?>,
    private val emailState: MutableState<String>,
    private val noticeErrorState: MutableState<Boolean>,
    private val countdownState: MutableIntState
) : () -> Unit {

    /**
     * Delegates to sendVerificationCode with scene "register"; the password reset sends its code
     * through the same function with "reset".
     */
    override fun invoke() {
        // Named arguments keep each state in its proper slot, since several have the same
        // MutableState type and would swap silently if passed by position.
        sendVerificationCode(
            requestCode = requestCode,
            busyState = busyState,
            noticeState = noticeState,
            emailState = emailState,
            noticeErrorState = noticeErrorState,
            countdownState = countdownState,
            scene = "register"
        )
    }
}

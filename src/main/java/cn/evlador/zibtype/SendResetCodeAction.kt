/*
 * Click handler that asks for a reset verification code by passing the requestCode function, its
 * state holders and the purpose "reset" to sendVerificationCode. The holders belong to the caller,
 * so whatever that call writes shows up in the form.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SendResetCodeAction(
    private val requestCode: (String, String, (Int?, String?) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val email: MutableState<String>,
    private val noticeError: MutableState<Boolean>,
    private val countdown: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        sendVerificationCode(
        requestCode,
        busy,
        notice,
        email,
        noticeError,
        countdown,
        "reset",
    )
    }
}

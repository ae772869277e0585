/*
 * Ends a registration attempt by clearing busy and showing the callback's message, and sets the
 * error flag exactly when a message is present; null clears the notice.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class RegisterResultHandler(
    private val busyState: MutableState<Boolean>,
    private val noticeState: MutableState<String?>,
    private val noticeErrorState: MutableState<Boolean>
) : (String?) -> Unit {

    override fun invoke(message: String?) {
        busyState.value = false
        noticeState.value = message
        noticeErrorState.value = message != null
    }
}

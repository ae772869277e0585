/*
 * Starts a registration. It marks the form busy, clears any notice, then hands the six current
 * field values and a RegisterResultHandler to the injected register function, which reports the
 * outcome through that callback.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class RegisterAction(
    private val register: (String, String, String, String, String, String, (String?) -> Unit) -> Unit,
    private val busyState: MutableState<Boolean>,
    private val noticeState: MutableState<String?>,
    private val nameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val inviteState: MutableState<String>,
    private val noticeErrorState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // These resets must come before the call, or a callback that runs synchronously would have
        // its busy=false and notice overwritten.
        busyState.value = true
        noticeState.value = null
        // The field values are read once here, so later edits don't change this request.
        register(
            nameState.value,
            emailState.value,
            passwordState.value,
            confirmState.value,
            codeState.value,
            inviteState.value,
            RegisterResultHandler(
                busyState = busyState,
                noticeState = noticeState,
                noticeErrorState = noticeErrorState
            )
        )
    }
}

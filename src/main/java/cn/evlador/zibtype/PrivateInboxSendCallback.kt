package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PrivateInboxSendCallback(
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val composingState: MutableState<Boolean>,
    private val contentState: MutableState<String>
) : (String?) -> Unit {
    /**
     * error holds the error message, or null on success. Busy is cleared first in both cases, so
     * dismissing works again.
     */
    override fun invoke(error: String?) {
        busyState.value = false
        errorState.value = error
        // No error: close the composer and clear the message
        if (error == null) {
            composingState.value = false
            contentState.value = ""
        }
    }
}

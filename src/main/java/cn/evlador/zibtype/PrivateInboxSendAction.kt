/*
 * Starts sending a private message: it sets busy, clears any old error, then calls send with the
 * current recipient and content. A PrivateInboxSendCallback takes the result, clears busy and, on
 * success, closes the composer and empties the content.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PrivateInboxSendAction(
    private val send: (String, String, (String?) -> Unit) -> Unit,
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val recipientState: MutableState<String>,
    private val contentState: MutableState<String>,
    private val composingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        busyState.value = true
        errorState.value = null
        send(
            recipientState.value,
            contentState.value,
            PrivateInboxSendCallback(busyState, errorState, composingState, contentState)
        )
    }
}

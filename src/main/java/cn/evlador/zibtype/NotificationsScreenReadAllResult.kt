/*
 * Writes text reported by readAll into the message state; null clears the message shown in the
 * list.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class NotificationsScreenReadAllResult(
    private val message: MutableState<String?>
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        message.value = text
    }
}

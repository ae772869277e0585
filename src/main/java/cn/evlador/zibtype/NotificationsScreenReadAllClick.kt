/*
 * On click, passes readAll a result callback bound to the message state, so whatever text readAll
 * reports later lands there.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class NotificationsScreenReadAllClick(
    private val readAll: ((String?) -> Unit) -> Unit,
    private val message: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        readAll(NotificationsScreenReadAllResult(message))
    }
}

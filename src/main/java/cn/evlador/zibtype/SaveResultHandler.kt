/*
 * Completion callback for a save: shows the returned message, where null clears it, then clears
 * the busy flag.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SaveResultHandler(
    private val noticeState: MutableState<String?>,
    private val busyState: MutableState<Boolean>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        noticeState.value = message
        busyState.value = false
    }
}

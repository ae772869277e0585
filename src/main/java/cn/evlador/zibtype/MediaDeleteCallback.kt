/*
 * Completion callback for a media delete that shows the returned message and clears the busy flag.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class MediaDeleteCallback(
    private val notice: MutableState<String>,
    private val busy: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        notice.value = message
        busy.value = false
    }
}

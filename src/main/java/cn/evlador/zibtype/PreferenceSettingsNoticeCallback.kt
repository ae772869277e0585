/*
 * Completion callback for a settings submission: stores the message, which may be null, as the
 * notice and ends the busy state.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PreferenceSettingsNoticeCallback(
    private val notice: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        notice.value = message
        busy.value = false
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Ends the busy state, shows the message and updates the preview when HTML was returned.
internal class PreviewResultHandler(
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String>,
    private val previewHtml: MutableState<String?>,
) : (String?, String) -> Unit {

    /**
     * A null html keeps the last preview rather than clearing it.
     */
    override fun invoke(html: String?, message: String) {
        // Busy ends on every result, so failures also unlock the form.
        busy.value = false
        notice.value = message
        if (html != null) {
            previewHtml.value = html
        }
    }
}

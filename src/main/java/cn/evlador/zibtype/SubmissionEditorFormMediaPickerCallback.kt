package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Receives the media picker result in the submission editor form.
private class SubmissionEditorFormMediaPickerCallback(
    private val notice: MutableState<String?>,
    private val busy: MutableState<Boolean>
) : (String) -> Unit {
    // Shows the result message and clears the busy state.
    override fun invoke(message: String) {
        notice.value = message
        // Any result message ends the busy state, so the form stays busy until this runs.
        busy.value = false
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PrivateInboxContentChange(
    private val contentState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Edits that would exceed 2000 characters are ignored
        if (value.length <= 2000) {
            contentState.value = value
        }
    }
}

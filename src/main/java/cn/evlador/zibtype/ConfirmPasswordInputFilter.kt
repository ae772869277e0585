package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Accepts the new text only while it stays within 72 characters.
private class ConfirmPasswordInputFilter(
    private val confirm: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Over-length input is rejected whole, leaving the previous confirmation unchanged.
        if (value.length <= 72) {
        confirm.value = value
    }
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Accepts the new text only while it stays within 6 characters.
private class CodeInputFilter(
    private val code: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Over-length input is rejected whole, leaving the previous code in place.
        if (value.length <= 6) {
        code.value = value
    }
    }
}

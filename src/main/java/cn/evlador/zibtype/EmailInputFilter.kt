package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Accepts the new text only while it stays within 64 characters.
private class EmailInputFilter(
    private val email: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Longer input is dropped whole, so the field keeps its previous text.
        if (value.length <= 64) {
        email.value = value
    }
    }
}

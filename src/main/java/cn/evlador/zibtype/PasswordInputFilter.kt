package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Accepts the new text only while it stays within 72 characters.
private class PasswordInputFilter(
    private val password: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Longer input is dropped whole, so the field keeps its previous text.
        if (value.length <= 72) {
        password.value = value
    }
    }
}

/*
 * Updates the login password state from field input, ignoring edits longer than 72 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class LoginPasswordInputHandler(
    private val loginPassword: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length > 72) return
        loginPassword.value = value
    }
}

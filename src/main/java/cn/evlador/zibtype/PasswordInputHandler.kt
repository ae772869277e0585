/*
 * Writes an edited password into passwordState only when it has at most 72 characters; longer
 * input is ignored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PasswordInputHandler(private val passwordState: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        if (value.length <= 72) {
            passwordState.value = value
        }
    }
}

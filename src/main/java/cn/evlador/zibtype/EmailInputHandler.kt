/*
 * Writes an edited email into emailState only when it has at most 64 characters; longer input is
 * ignored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class EmailInputHandler(private val emailState: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        if (value.length <= 64) {
            emailState.value = value
        }
    }
}

/*
 * Writes an edited name into nameState only when it has at most 32 characters; longer input is
 * ignored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class NameInputHandler(private val nameState: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        if (value.length <= 32) {
            nameState.value = value
        }
    }
}

/*
 * Writes an edited confirmation value into confirmState only when it has at most 72 characters;
 * longer input is ignored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ConfirmInputHandler(private val confirmState: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        if (value.length <= 72) {
            confirmState.value = value
        }
    }
}

/*
 * Writes an edited verification code into codeState only when it has six characters or fewer, so
 * longer edits leave the old value.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CodeInputHandler(private val codeState: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        if (value.length <= 6) {
            codeState.value = value
        }
    }
}

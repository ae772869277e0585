/*
 * Writes an edited invite value into inviteState only when it has at most 64 characters; longer
 * input is ignored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class InviteInputHandler(private val inviteState: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        if (value.length <= 64) {
            inviteState.value = value
        }
    }
}

/*
 * Closes the private inbox composer by setting composing to false, without checking busy.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PrivateInboxCloseAction(
    private val composingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        composingState.value = false
    }
}

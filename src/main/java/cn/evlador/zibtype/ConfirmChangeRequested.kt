/*
 * Zero-argument function object that raises the shared confirm-change flag by setting it to true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ConfirmChangeRequested(
    private val confirmChangeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmChangeState.value = true
    }
}

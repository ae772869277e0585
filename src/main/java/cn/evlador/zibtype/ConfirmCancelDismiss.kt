/*
 * Invoking it hides the cancel confirmation by setting the shared flag false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ConfirmCancelDismiss(private val confirmCancel: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmCancel.value = false
    }
}

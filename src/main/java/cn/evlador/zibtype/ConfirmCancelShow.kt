/*
 * This class is private to its file; invoking it sets the shared confirmation flag true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ConfirmCancelShow(private val confirmCancel: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmCancel.value = true
    }
}

/*
 * Click callback that only sets the shared show-refund flag to true, never back to false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShowRefundClick(private val showRefund: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showRefund.value = true
    }
}

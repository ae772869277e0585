package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * Only ever sets showRefund to true and never clears it.
 */
private class ShowRefundClick(private val showRefund: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showRefund.value = true
    }
}

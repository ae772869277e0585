/*
 * Applies a purchase result: it shows the returned text as the message, clears busy and may clear
 * the plan selection.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class VipPurchaseResultHandler(
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val selected: MutableState<VipPlan?>,
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        message.value = text
        busy.value = false
        // Only text containing 开通 or 处理 clears the selection; a null text never does.
        if (text?.contains("开通") == true || text?.contains("处理") == true) {
            selected.value = null
        }
    }
}

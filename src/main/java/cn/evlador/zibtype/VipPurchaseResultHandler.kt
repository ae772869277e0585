package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class VipPurchaseResultHandler(
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val selected: MutableState<VipPlan?>,
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        message.value = it
        busy.value = false
        // Clears the selected plan only when the message contains 开通 or 处理; a null message keeps
        // it.
        if (it?.contains("开通") == true || it?.contains("处理") == true) {
            selected.value = null
        }
    }
}

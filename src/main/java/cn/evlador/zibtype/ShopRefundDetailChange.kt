/*
 * Text-change handler that stores the edited text into the shared detail state, keeping at most
 * its first 1000 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/** 详细说明输入，截断至 1000 字 */
internal class ShopRefundDetailChange(
    private val detail: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        detail.value = text.take(1000)
    }
}

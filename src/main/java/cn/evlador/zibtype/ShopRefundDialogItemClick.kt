/*
 * Click handler that records its item as the chosen reason, then closes the menu by clearing the
 * shared flag.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/** 选中某条原因并收起菜单 */
internal class ShopRefundDialogItemClick(
    private val item: String,
    private val reason: MutableState<String>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        reason.value = item
        menu.value = false
    }
}

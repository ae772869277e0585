/*
 * Composable lambda object that renders one reason string as a plain text label.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 退款原因下拉项标签文本 */
internal class ShopRefundDialogItemText(
    private val item: String,
) : @Composable () -> Unit {
    @Composable override fun invoke() { Text(item) }
}

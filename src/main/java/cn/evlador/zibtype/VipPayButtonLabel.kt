/*
 * Builds pay-button content showing 处理中 while busy and 余额支付 otherwise; it recomposes whenever busy
 * changes.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal fun vipPayButtonLabel(busy: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    Text(if (busy.value) "处理中" else "余额支付")
}

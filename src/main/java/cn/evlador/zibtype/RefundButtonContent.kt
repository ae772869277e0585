/*
 * Fills a refund button's row with an icon, a 6 dp gap and a label asking for a full-order refund
 * within the order's refund window in days.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AssignmentReturn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.RefundButtonContent(detail: ShopOrderDetail) {
    // A null content description makes the icon decorative, so accessibility services read only
    // the label.
    Icon(Icons.Default.AssignmentReturn, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text("申请整单退款（${detail.refundDays} 天内）")
}

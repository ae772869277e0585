/*
 * Shows a refund's outcome as a colored status title, a reason-and-amount line, and optional gray
 * lines for the refund detail and admin note.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ShopRefundContent(refund: ShopRefund) {
    Column(modifier = Modifier.padding(15.dp)) {
        // Three outcomes: refunded shows refund complete, rejected shows refund not approved, and
        // any other status, unknown ones included, shows under review.
        Text(
            text = if (refund.status == "refunded") "退款完成" else if (refund.status == "rejected") "退款未通过" else "退款审核中",
            fontWeight = FontWeight.Bold,
            color = shopStatusColor(if (refund.status == "refunded") "paid" else if (refund.status == "rejected") refund.status else "pending"),
        )
        Text(text = "${refund.reason} · ¥${refund.amount}", fontSize = 12.sp, modifier = Modifier.padding(top = 5.dp))
        // Blank detail or admin note text is skipped, so no empty gray line appears.
        if (refund.detail.isNotBlank()) Text(text = refund.detail, color = Color.Gray, fontSize = 11.sp, modifier = Modifier.padding(top = 5.dp))
        if (refund.adminNote.isNotBlank()) Text(text = "处理说明：${refund.adminNote}", color = Color.Gray, fontSize = 11.sp, modifier = Modifier.padding(top = 5.dp))
    }
}

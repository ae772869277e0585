/*
 * Shows an order's refund result as a full-width tinted card in a lazy list, delegating the text
 * to ShopRefundContent.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// 展示售后审核结果。
@Composable
internal fun LazyItemScope.ShopRefundItem(detail: ShopOrderDetail) {
    // Emits nothing when the order has no refund, so the item adds no card.
    val refund = detail.refund ?: return
    // The tint follows the same three-way split as the status title: refunded, rejected, and any
    // other status.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = when (refund.status) {
            "refunded" -> Color(0xFFEAF6ED)
            "rejected" -> Color(0xFFFFEEEE)
            else -> Color(0xFFFFF5E5)
        },
    ) {
        ShopRefundContent(refund = refund)
    }
}

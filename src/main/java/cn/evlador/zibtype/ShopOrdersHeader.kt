/*
 * Draws an orders header: a bold title above a horizontally scrolling row of filter chips. The
 * chosen status lives in a MutableState supplied by the caller, so the chips read and write it and
 * anything observing that state sees each change.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A status value matching none of the four chip values leaves every chip unselected.
 */
internal class ShopOrdersHeader(val status: MutableState<String>) {
    @Composable
    fun LazyItemScope.Content() {
        Text("商城订单", fontSize = 21.sp, fontWeight = FontWeight.Bold)
        LazyRow(
            Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // Each pair maps a stored value to its shown label; tapping a chip writes its value,
            // and the chip whose value equals status shows as selected.
            items(
                listOf(
                    "all" to "全部",
                    "paid" to "已支付",
                    "pending" to "待支付",
                    "refunded" to "已退款",
                )
            ) { (value, label) ->
                FilterChip(
                    selected = status.value == value,
                    onClick = { status.value = value },
                    label = { Text(label) },
                )
            }
        }
    }
}

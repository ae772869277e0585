/*
 * Builds one dropdown entry per reason string. Each entry shows the string, and clicking it sets
 * the shared reason and closes the menu through a ShopRefundDialogItemClick.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** 退款原因下拉菜单项 */
internal class ShopRefundDropdownContent(
    private val reasons: List<String>,
    private val reason: MutableState<String>,
    private val menu: MutableState<Boolean>,
) {
    @Composable operator fun invoke(columnScope: ColumnScope) {
        // An empty reasons list yields an empty menu. remember(item) reuses each entry's click
        // handler across recompositions while its item stays the same.
        reasons.forEach { item ->
            DropdownMenuItem(
                text = { Text(item) },
                onClick = remember(item) { ShopRefundDialogItemClick(item, reason, menu) },
            )
        }
    }
}

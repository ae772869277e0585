/*
 * Shows the save button label, switching to an in-progress label while busy is true.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ShopAddressSaveLabel(busy: Boolean) {
    Text(if (busy) "保存中" else "保存")
}

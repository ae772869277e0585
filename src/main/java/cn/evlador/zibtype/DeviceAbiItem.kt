/*
 * Shows the manager's device ABI as small gray text inside a lazy list item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class DeviceAbiItem(private val manager: CoreManager) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // ifBlank uses the fallback label for an empty or whitespace-only ABI as well.
        Text(
            "设备 ABI：${manager.deviceAbi.ifBlank { "不支持" }}",
            color = Color.Gray,
            fontSize = 12.sp,
        )
    }
}

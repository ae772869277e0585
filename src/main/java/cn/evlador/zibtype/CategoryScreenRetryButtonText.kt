/*
 * Emits the fixed retry label; the RowScope receiver means it can only be called inside row
 * content.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CategoryScreenRetryButtonText() {
    Text("重试")
}

/*
 * Emits the fixed next-page label; the RowScope receiver means it can only be called inside row
 * content.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CategoryScreenNextPageText() {
    Text("下一页")
}

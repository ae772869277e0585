/*
 * Shows a fixed reply label in 10 sp text; the RowScope receiver lets callers pass it only where a
 * Row content slot is expected.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val commentReplyLabel: @Composable RowScope.() -> Unit = {
    Text("回复", fontSize = 10.sp)
}

/*
 * A RowScope lambda, so it fits a Button's content slot, showing one plain text label.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val cancelReplyLabel: @Composable RowScope.() -> Unit = { Text("取消回复") }

/*
 * Draws the Material refresh icon with the default tint and a content description, as a reusable
 * composable slot.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val refreshIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Refresh, "刷新")
}

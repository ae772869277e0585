/*
 * Draws the Material settings icon with the default tint and a content description, as a reusable
 * composable slot.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val settingsIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Settings, "设置")
}

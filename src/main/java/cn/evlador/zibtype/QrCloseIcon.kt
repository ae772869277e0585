/*
 * Draws the Material close icon with Icon's default tint, unlike the white close icons, as a
 * composable slot.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val qrCloseIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "关闭") }

/*
 * Draws the Material close icon in white as a reusable composable slot, with a content description
 * for screen readers.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val closeImageIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "关闭图片", tint = Color.White)
}

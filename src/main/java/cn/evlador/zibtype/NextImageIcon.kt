/*
 * Draws the auto-mirrored forward arrow in white as a composable slot, so the arrow flips
 * direction in right-to-left layouts.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val nextImageIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowForward, "下一张", tint = Color.White)
}

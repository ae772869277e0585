/*
 * Draws the auto-mirrored back arrow in white as a composable slot, so the arrow flips direction
 * in right-to-left layouts.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val previousImageIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "上一张", tint = Color.White)
}

/*
 * Draws a white close icon at a fixed 15 dp as a composable slot.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val removeImageIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "移除图片", Modifier.size(15.dp), Color.White)
}

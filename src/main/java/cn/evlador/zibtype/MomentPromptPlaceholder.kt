/*
 * Shows fixed prompt text in a fixed ARGB color as a composable slot.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val momentPromptPlaceholder: @Composable () -> Unit = {
    Text("此刻有什么想分享的？", color = Color(0xFF9AA4B2))
}

/*
 * Draws the auto-mirrored send icon tinted with the shared BrandRed color, as a reusable
 * composable slot.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val sendCommentIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.Send, "发表评论", tint = BrandRed)
}

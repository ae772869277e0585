package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Close icon in default tint, unlike the white-tinted image-viewer close icon.
 */
internal val composerCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "关闭")
}

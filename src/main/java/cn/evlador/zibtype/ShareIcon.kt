/*
 * Holds a composable lambda drawing a 15dp share icon that carries its own content description.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * With no tint argument, the icon takes its color from the surrounding LocalContentColor.
 */
internal val shareIcon: @Composable () -> Unit = { Icon(Icons.Default.Share, contentDescription = "分享", modifier = Modifier.size(15.dp)) }

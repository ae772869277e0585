/*
 * Holds a composable lambda drawing a 20dp close icon with a fixed tint and a content description.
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

/**
 * The explicit tint replaces Icon's default of LocalContentColor, so this icon keeps its color
 * whatever the surrounding theme supplies.
 */
internal val quickCommentCloseIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "关闭", modifier = Modifier.size(20.dp), tint = Color(0xFF777B84)) }

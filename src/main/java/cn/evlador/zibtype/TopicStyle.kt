package cn.evlador.zibtype

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Top-level private, so it is visible only inside this file.
 */
private data class TopicStyle(val icon: ImageVector, val color: Color, val hint: String)

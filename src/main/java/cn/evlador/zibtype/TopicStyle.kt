package cn.evlador.zibtype

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Internal, so CategoryScreen.kt can build and read it.
 */
internal data class TopicStyle(val icon: ImageVector, val color: Color, val hint: String)

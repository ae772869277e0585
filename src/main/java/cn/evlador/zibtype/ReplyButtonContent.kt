/*
 * Provides reply-button content: a 15dp reply icon, a 4dp gap and small 11sp text, emitted in that
 * order into the caller's Row.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon's content description repeats the label text, so accessibility services may announce
 * the word for both the icon and the text.
 */
internal val replyButtonContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Reply, contentDescription = "回复", modifier = Modifier.size(15.dp)); Spacer(Modifier.width(4.dp)); Text("回复", fontSize = 11.sp) }

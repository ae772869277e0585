/*
 * Provides button content for showing a QR code: a 17dp QR icon, a 7dp gap and a text label,
 * emitted in order into the caller's Row.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because contentDescription is null, accessibility services treat the icon as decorative and read
 * only the text that follows it.
 */
internal val showQrButtonContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.QrCode, contentDescription = null, modifier = Modifier.size(17.dp)); Spacer(Modifier.width(7.dp)); Text("查看二维码") }

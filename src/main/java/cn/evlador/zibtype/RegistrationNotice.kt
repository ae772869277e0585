/*
 * Adds one lazy-list item keyed "register-notice" that tells the user registration is unavailable.
 * It shows a grey mail icon, a bold heading and a detail line taken from the settings.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MarkEmailUnread
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun LazyListScope.registrationNotice(auth: AccountAuthSettings) = item("register-notice") {
    Column(Modifier.padding(22.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description leaves the icon unlabelled for accessibility services.
        Icon(Icons.Filled.MarkEmailUnread, null, Modifier.size(38.dp), tint = Color.Gray)
        Text("注册暂不可用", Modifier.padding(top = 10.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // ifBlank treats an empty or whitespace-only registrationMessage as missing and shows the
        // fixed fallback text.
        val text = auth.registrationMessage.ifBlank { "站点当前未开放注册" }
        Text(text, Modifier.padding(top = 6.dp), color = Color.Gray, fontSize = 12.sp, lineHeight = 19.sp)
    }
}

/*
 * Renders the placeholder shown in a lazy list when the game library is empty: an icon, a heading,
 * a hint listing GBA, NDS, 3DS and .zip as supported formats, and a button that starts the import
 * launcher it is given.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gamepad
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item block; the caller
 * owns the launcher and handles the URIs it returns.
 */
@Composable
internal fun LazyItemScope.EmptyLibraryContent(importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>) {
    Column(Modifier.fillMaxWidth().padding(vertical = 56.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) { Icon(Icons.Default.Gamepad, null, Modifier.size(46.dp), tint = Color(0xFFB4B8C0)); Text("还没有本地游戏", Modifier.padding(top = 14.dp), fontWeight = FontWeight.Bold, fontSize = 18.sp); Text("支持 GBA、NDS、3DS 格式和 .zip", Modifier.padding(top = 6.dp), color = Color.Gray, fontSize = 12.sp); OutlinedButton(onClick = { importer.launch(arrayOf("*/*")) }, Modifier.padding(top = 16.dp), shape = RoundedCornerShape(7.dp)) { Text("扫描游戏") } }
}

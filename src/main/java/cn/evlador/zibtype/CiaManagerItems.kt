package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The rows of the CIA manager's list that CiaManagerLazyContent lays out.

internal class CiaManagerHeaderItem(
    private val manager: AzaharCiaManager,
    private val titles: MutableState<List<InstalledCiaTitle>>,
    private val importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Nintendo 3DS 游戏", fontWeight = FontWeight.Bold)
                Text("已安装 ${titles.value.size} 个；安装 CIA 本体、更新或 DLC 后即可开始游戏。", color = Color.Gray, fontSize = 12.sp)
                Button(
                    onClick = {
                        importer.launch(arrayOf("application/octet-stream", "application/x-binary", "*/*"))
                    },
                    enabled = manager.available && !busy.value,
                ) { Text("安装 CIA") }
            }
        }
    }
}

// Why the manager cannot install, with the way to the core center that offers the missing component.
internal class CiaManagerUnavailableItem(
    private val manager: AzaharCiaManager,
    private val showCoreCenter: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color(0xFFFFF4E5)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(manager.unavailableReason, color = Color(0xFF7A5200), fontSize = 12.sp)
                Button(onClick = { showCoreCenter.value = true }) { CiaManagerDownloadCiaText() }
            }
        }
    }
}

internal class CiaManagerProgressItem(
    private val currentFile: MutableState<String>,
    private val progress: MutableFloatState,
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(currentFile.value, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            LinearProgressIndicator(progress = { progress.floatValue }, modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
internal fun CiaManagerEmptyItem() {
    Text("还没有安装 3DS 游戏", Modifier.fillMaxWidth().padding(vertical = 40.dp), color = Color.Gray, fontSize = 13.sp, textAlign = TextAlign.Center)
}

@Composable
internal fun CiaManagerFooterItem() {
    Text(
        "仅支持用你自己的 3DS 合法解密的 CIA。卸载时本体、更新和 DLC 一并删除。",
        color = Color(0xFF8A8E96),
        fontSize = 10.sp,
        lineHeight = 15.sp,
    )
}

/*
 * Renders one card for a core package, showing its name, system label, version and size, then
 * action buttons and status lines. The info and delete buttons appear only when an installed core
 * is passed. Info launches a coroutine that writes the matching install paths into notice, and
 * delete hands its click off to UninstallClick. The download/update button launches InstallCore in
 * the supplied scope, which shares the busy, progress and notice states with this card and its
 * caller. A progress bar and percentage show only while installing is true, and they read the same
 * progress state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The three MutableState parameters are written from coroutines launched in scope, so the caller
 * owns them and this card recomposes when they change.
 */
@Composable
internal fun CoreCenterItemContent(
    corePackage: CorePackage,
    installed: InstalledCore?,
    installing: Boolean,
    progress: MutableState<Int?>,
    busy: MutableState<Boolean>,
    manager: CoreManager,
    scope: CoroutineScope,
    notice: MutableState<String?>,
) {
    Column(modifier = Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(corePackage.name, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                Text("${corePackage.system.label} · v${corePackage.version} · ${formatCoreSize(corePackage.sizeBytes)}", color = Color.Gray, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
            }
            if (installed != null) {
                IconButton(
                    onClick = {
                        scope.launch {
                            notice.value = "正在查询所有安装路径..."
                            // Matching is by name prefix, so with directoryName "abc" both "abc"
                            // and "abc-2" are listed, and manager.installedCores() is queried
                            // again on each click rather than reusing installed.
                            val cores = manager.installedCores().filter { it.name.startsWith(corePackage.system.directoryName) }
                            // joinToString separates paths with ", " by default, and an empty
                            // match list leaves only the label before an empty list.
                            notice.value = "路径：${cores.joinToString { it.absolutePath }}"
                        }
                    }
                ) { Icon(Icons.Default.Info, null, Modifier.size(18.dp)) }
                IconButton(onClick = UninstallClick(scope, corePackage, manager, notice)) { Icon(Icons.Default.Delete, "卸载", Modifier.size(18.dp)) }
            }
            // InstallCore puts a failure in notice instead of propagating it and then clears progress
            // and busy, so the button comes back. Enabled reads busy, not the installing parameter.
            Button(
                onClick = { scope.launch { InstallCore(corePackage, busy, progress, notice, manager)(this) } },
                enabled = !busy.value
            ) { Icon(if (installed == null) Icons.Default.Download else Icons.Default.Refresh, null, Modifier.size(17.dp)); Spacer(Modifier.width(5.dp)); Text(if (installed == null) "下载" else "更新") }
        }
        if (installed != null) Text("已安装 · ${installed.file.name}", fontSize = 11.sp, color = Color(0xFF2E7D32), modifier = Modifier.padding(top = 8.dp))
        if (installing) {
            Spacer(Modifier.height(9.dp))
            // A null progress counts as 0, so a value of 45 draws the bar at 0.45 and the label
            // below reads "45%".
            LinearProgressIndicator(progress = { (progress.value ?: 0) / 100f }, modifier = Modifier.fillMaxWidth())
            Text("${progress.value ?: 0}%", fontSize = 10.sp, color = Color.Gray, modifier = Modifier.padding(top = 3.dp))
        }
        // A blank license, including one made only of whitespace, hides this line.
        if (corePackage.license.isNotBlank()) Text("许可证：${corePackage.license}", fontSize = 10.sp, color = Color(0xFF8A8E96), modifier = Modifier.padding(top = 7.dp))
    }
}

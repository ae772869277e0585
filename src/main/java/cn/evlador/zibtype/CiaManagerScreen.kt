/*
 * Shows the titles installed through an AzaharCiaManager. The screen has a top bar, a lazily built
 * list body, a picker that can import several documents at once, and a confirmation dialog before
 * uninstalling. State lives in separate holders, and the holders themselves, not their values, are
 * passed to the helpers that load, import, refresh and uninstall, so those helpers can write
 * results back and trigger recomposition. While the core-center flag is set, that screen replaces
 * this one entirely. Each title row shows an icon or a fallback badge, a one-line details string,
 * and delete and play controls.
 */
package cn.evlador.zibtype

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.rememberCoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CiaManagerScreen(back: () -> Unit) {
    val context = LocalContext.current
    // The manager is created once per composition from the application context, so it does not
    // keep the activity alive.
    val manager = remember { AzaharCiaManager(context.applicationContext) }
    val scope = rememberCoroutineScope()
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    // Play counts as supported only when the first ABI the device lists is arm64-v8a. If
    // SUPPORTED_ABIS is empty, firstOrNull gives null and the comparison is false.
    val canPlay = remember { Build.SUPPORTED_ABIS.firstOrNull().equals("arm64-v8a", ignoreCase = true) }
    // Titles and the uninstall target use plain remember, so a configuration change clears them
    // and the effect reloads the titles. Busy, current file, progress, notice and the core-center
    // flag use rememberSaveable and survive it.
    val titlesState = remember { mutableStateOf<List<InstalledCiaTitle>>(emptyList()) }
    var titles by titlesState
    val busyState = rememberSaveable { mutableStateOf(false) }
    val currentFileState = rememberSaveable { mutableStateOf("") }
    val progressState = rememberSaveable { mutableFloatStateOf(0f) }
    val noticeState = rememberSaveable { mutableStateOf<String?>(null) }
    val uninstallTargetState = remember { mutableStateOf<InstalledCiaTitle?>(null) }
    val showCoreCenterState = rememberSaveable { mutableStateOf(false) }
    var busy by busyState
    var uninstallTarget by uninstallTargetState
    var showCoreCenter by showCoreCenterState

    // Because of this early return, the effect, launcher and dialog below are not composed while
    // the core center is showing. They are set up again when it closes.
    if (showCoreCenter) {
        CoreCenterScreen { showCoreCenter = false }
        return
    }

    // Keyed on manager.available, so the load runs again if that value changes. The loader runs on
    // the IO dispatcher, its result is assigned to titles back in the effect, and the list stays
    // empty while the manager is unavailable.
    LaunchedEffect(manager.available) {
        if (manager.available) titles = withContext(Dispatchers.IO, InstalledTitlesLoader(manager))
    }

    fun refresh() = refreshCiaTitles(scope, manager, titlesState)

    // An empty selection, such as a cancelled picker, or an unavailable manager ends the callback
    // without starting an import.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isEmpty() || !manager.available) return@rememberLauncherForActivityResult
        scope.launch { runCiaImport(busyState, noticeState, progressState, manager, uris, mainHandler, currentFileState, titlesState) }
    }

    // The dialog shows whenever a target is set. Dismissing it from outside is ignored while busy,
    // but the cancel button clears the target at any time.
    uninstallTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { if (!busy) uninstallTarget = null },
            confirmButton = {
                Button(onClick = UninstallAction(scope, busyState, uninstallTargetState, target, manager, titlesState, noticeState)) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { uninstallTarget = null }) { Text("取消") } },
            title = { Text("删除已安装内容？") },
            text = { Text("将卸载 ${target.titleIdHex} 的本体${if (target.hasUpdate || target.hasDlc) "、更新和 DLC。" else "。"}") },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("CIA", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
                },
                actions = {
                    IconButton(onClick = { refresh() }, enabled = manager.available && !busy) {
                        Icon(Icons.Default.Refresh, "刷新")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White),
            )
        },
        containerColor = Canvas,
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 36.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // CiaManagerLazyContent returns a function that is called right away with this
            // LazyListScope, so the items it adds go into this column.
            CiaManagerLazyContent(manager, titlesState, importer, busyState, showCoreCenterState, currentFileState, progressState, noticeState, canPlay, context, uninstallTargetState)(this)
        }
    }
}

/**
 * A tap anywhere on the surface calls onPlay, even when canPlay is false; canPlay only changes how
 * the play icon looks and its description. The delete button handles its own click.
 */
@Composable
internal fun InstalledTitleRow(title: InstalledCiaTitle, canPlay: Boolean, onPlay: () -> Unit, onDelete: () -> Unit) {
    Surface(
        onClick = onPlay,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(54.dp).background(Color(0xFFE9F7F0), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // Shows a text badge when the title has no icon bitmap.
                title.icon?.let { icon ->
                    Image(icon.asImageBitmap(), null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                } ?: Text("CIA", color = Color(0xFF16734A), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            Column(modifier = Modifier.padding(start = 13.dp).weight(1f)) {
                Text(title.displayName, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // listOfNotNull drops a null publisher. For example, with no publisher and
                // 2,684,354,560 bytes the line is the title ID followed by " · 2.50 GB". When both
                // an update and DLC exist, " · 更新 / DLC" is appended.
                val details = buildString {
                    append(listOfNotNull(title.publisher, title.titleIdHex, formatCiaSize(title.sizeBytes)).joinToString(" · "))
                    if (title.hasUpdate || title.hasDlc) append(" · ", listOfNotNull(if (title.hasUpdate) "更新" else null, if (title.hasDlc) "DLC" else null).joinToString(" / "))
                }
                Text(details, modifier = Modifier.padding(top = 5.dp), color = Color.Gray, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, "删除 CIA") }
            Icon(Icons.Default.PlayArrow, if (canPlay) "开始游戏" else "需要 ARM64 设备", modifier = Modifier.size(27.dp), tint = if (canPlay) MaterialTheme.colorScheme.primary else Color(0xFFB4B8C0))
        }
    }
}

/**
 * Thresholds are binary. 1536 bytes gives "1.5 KB". 1,048,575 bytes stays in the KB branch and
 * rounds to "1024.0 KB". Negative values fall through to the plain-bytes branch. Locale.US keeps
 * the decimal separator a dot.
 */
private fun formatCiaSize(bytes: Long): String = when {
    bytes >= 1024L * 1024L * 1024L -> String.format(Locale.US, "%.2f GB", bytes / 1024.0 / 1024.0 / 1024.0)
    bytes >= 1024L * 1024L -> String.format(Locale.US, "%.1f MB", bytes / 1024.0 / 1024.0)
    bytes >= 1024L -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
    else -> "$bytes B"
}

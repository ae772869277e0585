/*
 * Shows a Compose screen that fetches a core manifest through CoreManager and lists it, with a
 * refresh action that fetches it again. The manager, the coroutine scope and the manifest, busy,
 * progress and notice state holders are handed to CoreCenterListContent, so the list reads and
 * changes the same state as the loader. Two helpers turn an exception into display text and a byte
 * count into a size label.
 */
package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CoreCenterScreen(back: () -> Unit) {
    val context = LocalContext.current
    // Built once per composition and given the application context rather than the activity.
    val manager = remember { CoreManager(context.applicationContext) }
    val scope = rememberCoroutineScope()
    // Only the manifest uses plain remember, so it is lost on recreation and fetched again by the
    // effect below, while busy, progress and notice use rememberSaveable and survive.
    val manifestState = remember { mutableStateOf<CoreManifest?>(null) }
    val busyState = rememberSaveable { mutableStateOf(false) }
    val progressState = rememberSaveable { mutableStateOf<Int?>(null) }
    val noticeState = rememberSaveable { mutableStateOf<String?>(null) }
    var manifest by manifestState
    var busy by busyState
    var notice by noticeState

    // 读取远端核心清单，失败原因写入提示
    fun load() {
        // The old notice is cleared before fetching, and busy is reset after runCatching on both
        // outcomes, so a failed fetch does not leave the screen marked busy.
        scope.launch {
            busy = true
            notice = null
            runCatching { manager.fetchManifest() }
                .onSuccess { manifest = it }
                .onFailure { notice = it.message ?: "核心清单读取失败" }
            busy = false
        }
    }
    // Keyed on Unit, so the first fetch runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        load()
    }
    // System back calls the same callback as the arrow button.
    BackHandler(onBack = back)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { coreCenterTitle() },
                navigationIcon = { IconButton(onClick = back) { backIcon() } },
                actions = {
                    IconButton(onClick = { load() }) {
                        Icon(Icons.Filled.Refresh, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White),
            )
        },
        containerColor = Canvas,
    ) { inner ->
        LazyColumn(
            modifier = Modifier.padding(inner).fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The State objects are passed rather than their values, so the content can write to
            // them, and the returned lambda is applied to this LazyListScope.
            CoreCenterListContent(manager, noticeState, manifestState, busyState, progressState, scope)(this)
        }
    }
}

@Composable
private fun coreCenterTitle() = Text("核心中心", fontWeight = FontWeight.Bold)

@Composable
private fun backIcon() = Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")

/**
 * A null or blank message, such as "  ", falls back to the fixed text.
 */
internal fun safeCoreMessage(e: Throwable): String = e.message?.takeIf { it.isNotBlank() } ?: "未知错误"

internal fun formatCoreSize(bytes: Long): String {
    return when {
        // Locale.US keeps a dot as the decimal mark: 5242880 gives "5.0 MB" and 1536 gives "1.5
        // KB", while zero or a negative value gives the unknown-size text.
        bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / 1024.0 / 1024.0)
        bytes >= 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        bytes > 0 -> "$bytes B"
        else -> "大小未知"
    }
}

/*
 * Runs the standalone emulator library screen, which imports ROMs, lists them by platform, and
 * handles save import/export, deletion and game launch. The game list, busy flag and notice live
 * in MutableState holders. These holders are passed to importRoms, runSaveImport, runSaveExport
 * and LaunchGameAction, so those helpers can update the screen from outside this function. The CIA
 * manager and core center replace the whole screen while their flags are set, and returning early
 * then means no picker launchers are registered. A long press opens an action menu that leads to
 * the save pickers or the delete prompt. The game chosen there is kept in saveTarget until the
 * picker result arrives. The helpers at the end draw folder headers, rows, sizes, dates and
 * platform chips.
 */
package cn.evlador.zibtype

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.CleaningServices
import androidx.compose.material.icons.outlined.CloudDone
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 独立模拟器的库页面：导入 ROM、按种类折叠、长按管理存档/删除、选择平台模拟核心、进入游戏。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmulatorLibraryScreen(back: () -> Unit) {
    val context = LocalContext.current
    // RomLibrary gets the application context, so the library object kept across recompositions is
    // not tied to the Activity instance.
    val library = remember { RomLibrary(context.applicationContext) }
    // Only the first entry of SUPPORTED_ABIS, the device's preferred ABI, is tested. A device
    // listing "armeabi-v7a" first counts as not ARM64 even if it also lists arm64-v8a later. The
    // result is computed once and reused.
    val onArm64 = remember {
        Build.SUPPORTED_ABIS.firstOrNull()
            ?.equals("arm64-v8a", ignoreCase = true) == true
    }
    val scope = rememberCoroutineScope()
    // The list is read synchronously when the state is first created. Because this is plain
    // remember, a configuration change rebuilds it by calling listGames() again.
    val gamesState = remember { mutableStateOf(library.listGames()) }
    // busy and notice are kept as State objects, not only delegates, because the helper functions
    // receive the holders themselves and write into them.
    val busyState = rememberSaveable { mutableStateOf(false) }
    val noticeState = rememberSaveable { mutableStateOf<String?>(null) }
    var games by gamesState
    var busy by busyState
    var notice by noticeState
    // Both screen-switch flags are saveable, so an open core center or CIA manager is still shown
    // after rotation.
    var showingCoreCenter by rememberSaveable { mutableStateOf(false) }
    var showingCiaManager by rememberSaveable { mutableStateOf(false) }
    // 按种类折叠：默认全部展开；不跨配置变更保存
    var folderExpanded by remember {
        // The initial set holds every RomSystem entry, so each platform folder starts expanded.
        mutableStateOf<Set<RomSystem>>(RomSystem.entries.toSet())
    }

    // These targets use plain remember, so an open action menu or delete prompt is lost on a
    // configuration change, while busy, notice and the save target (kept by its id) survive it.
    var actionTarget by remember { mutableStateOf<RomGame?>(null) }
    // 存档导入与导出共用的目标游戏
    var saveTarget by rememberSaveable(stateSaver = Saver<RomGame?, String>({ it?.id }, { id -> games.firstOrNull { it.id == id } })) { mutableStateOf<RomGame?>(null) }
    // Holds the game waiting for delete confirmation. Both the row's delete icon and the
    // long-press menu set it.
    var pendingDelete by remember { mutableStateOf<RomGame?>(null) }

    // The CIA manager is checked before the core center, so if both flags were true it wins.
    // Leaving either screen just clears its flag and this screen composes again.
    if (showingCiaManager) {
        CiaManagerScreen(back = { showingCiaManager = false })
        return
    }

    // 平台模拟核心中心，返回时回到本页
    if (showingCoreCenter) {
        CoreCenterScreen(back = { showingCoreCenter = false })
        return
    }

    // OpenMultipleDocuments returns an empty list when the user cancels, and that case starts no
    // work.
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris ->
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        // The import runs in the composition's coroutine scope, which is cancelled if this screen
        // leaves composition. importRoms receives the three state holders, so it can report
        // progress and refresh the list itself.
        scope.launch {
            importRoms(
                library = library,
                uris = uris,
                busy = busyState,
                notice = noticeState,
                games = gamesState
            )
        }
    }
    // 存档导入/导出用单文档接口：CreateDocument 给出可写 URI
    val saveImportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        val game = saveTarget
        // The URI is null when the picker is cancelled. The game can be null when saveTarget was
        // restored from an id that no longer matches any listed game. Either way the result is
        // ignored.
        if (uri == null || game == null) return@rememberLauncherForActivityResult
        scope.launch {
            runSaveImport(busyState, noticeState, library, game, uri)
        }
    }
    // The suggested file name is passed at launch time, and the MIME type only tags the created
    // document as binary.
    val saveExportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri ->
        val game = saveTarget
        if (uri == null || game == null) return@rememberLauncherForActivityResult
        scope.launch {
            runSaveExport(busyState, noticeState, library, game, uri)
        }
    }

    // Confirmation dialog. pendingDelete is cleared first, so the dialog closes whether or not the
    // deletion succeeds.
    pendingDelete?.let { target ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                Button(
                    onClick = {
                        pendingDelete = null
                        if (library.delete(target)) {
                            // The save file is removed only after the ROM deletion reports
                            // success. If library.delete returns false, no save is touched, no
                            // notice appears and the list stays as it was. A missing game.srm just
                            // makes File.delete return false, which is ignored.
                            File(library.saveDirectory(target), "game.srm").delete()
                            notice = "已删除「${target.title}」（及其存档）"
                            // The list is re-read from the library instead of removing the one
                            // entry, so it reflects whatever the library now holds.
                            games = library.listGames()
                        }
                    }
                ) { Text("删除游戏与存档", maxLines = 1) }
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text("取消") } },
            title = { Text("删除游戏") },
            text = { Text("将同时删除《${target.title}》的本地存档。") }
        )
    }

    // 长按操作菜单
    actionTarget?.let { game ->
        AlertDialog(
            onDismissRequest = { actionTarget = null },
            confirmButton = { TextButton(onClick = { actionTarget = null }) { Text("取消") } },
            title = { Text(game.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            text = {
                Column {
                    Text(
                        "选择要执行的操作",
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                    // Save import is disabled for 3DS games and while another job is busy.
                    // saveTarget is set before the picker opens so the result callback knows which
                    // game to use.
                    TextButton(
                        enabled = game.system != RomSystem.N3DS && !busy,
                        onClick = {
                            saveTarget = game
                            actionTarget = null
                            saveImportLauncher.launch(arrayOf("*/*"))
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("导入存档") }
                    // The suggested export name is the ROM file name with its extension swapped
                    // for .sav; for example "game.nds" becomes "game.sav". Closing the menu first
                    // keeps it from staying up behind the picker.
                    TextButton(
                        enabled = game.system != RomSystem.N3DS && !busy,
                        onClick = {
                            saveTarget = game
                            actionTarget = null
                            saveExportLauncher.launch("${game.file.nameWithoutExtension}.sav")
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("导出存档") }
                    // 3DS 存档按 Title ID 目录组织，不提供单文件导入导出
                    if (game.system == RomSystem.N3DS) {
                        Text(
                            "3DS 使用按 Title ID 组织的目录存档，暂不支持单文件电池存档。",
                            modifier = Modifier.padding(top = 4.dp),
                            fontSize = 11.sp,
                            lineHeight = 16.sp,
                            color = Color.Gray
                        )
                    }
                    // Deleting here only opens the confirmation dialog. Nothing is removed until
                    // the user confirms there.
                    TextButton(
                        enabled = !busy,
                        onClick = {
                            pendingDelete = game
                            actionTarget = null
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("删除游戏") }
                }
            }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = back) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回"
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { showingCoreCenter = true }) {
                        Icon(
                            Icons.Outlined.Extension,
                            contentDescription = "平台模拟核心"
                        )
                    }
                    // 3DS 游戏管理入口
                    IconButton(onClick = { showingCiaManager = true }) {
                        Icon(Icons.Outlined.CloudDone, "3DS 游戏")
                    }
                    IconButton(onClick = { library.clearCores(); games = library.listGames() }) {
                        // The button clears cached cores through the library and then re-reads the
                        // game list.
                        Icon(Icons.Outlined.CleaningServices, "清除下载缓存")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        containerColor = Canvas
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 36.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The header card holds the import button, the latest notice, the platform chips and a
            // device-dependent description of the cores.
            item {
                Card(
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text("独立模拟游戏", fontWeight = FontWeight.Bold)
                                Text(
                                    "导入本地 GBA / NDS 的 .gba / .nds ROM，自动匹配官方封面和中文名；存档随游戏保存。",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = Color.Gray
                                )
                            }
                            // Disabling the button while busy keeps a second import from starting
                            // while one is still running.
                            TextButton(
                                enabled = !busy,
                                onClick = { importLauncher.launch(romOpenArguments()) }
                            ) {
                                Text("导入 ROM")
                            }
                        }
                        // Shows the latest message written by the dialogs, helpers or chips. It
                        // stays until something replaces it.
                        notice?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
                        // 各平台核心状态；不支持的平台点击时只给出提示
                        PlatformCoreChips(onArm64 = onArm64, onUnsupported = { notice = it }, modifier = Modifier.fillMaxWidth())
                        // The two descriptions differ only in whether 3DS emulation is available
                        // on this device.
                        Text(
                            if (onArm64) {
                                "按平台下载并缓存对应核心：GBA=mGBA · NDS=melonDS DS · 3DS 需使用模拟器资源包 ↗（Azahar 真模拟，已接入；当前仅能模拟单机游戏，联机与 3DS 安全直连暂未实现）"
                            } else {
                                "按平台下载并缓存对应核心：GBA=mGBA · NDS=melonDS DS · 3DS 需使用模拟器资源包 ↗（Azahar 真模拟暂仅支持 ARM 设备，当前设备不可用；联机在未来版本支持）"
                            },
                            style = MaterialTheme.typography.bodySmall,
                            color = Color.Gray
                        )
                    }
                }
            }

            // This item always exists and is just empty when idle, so the items after it keep
            // stable positions.
            item {
                if (busy) {
                    Spacer(Modifier.height(4.dp))
                    Text("正在处理 ROM，请稍候…", color = Color.Gray)
                }
            }

            // The empty state replaces the folders only when no game is imported at all.
            if (games.isEmpty()) {
                item {
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Text(
                            "还没有本地游戏。点击「导入 ROM」选择 .gba / .nds 文件。",
                            modifier = Modifier.padding(24.dp),
                            color = Color.Gray,
                            lineHeight = 22.sp
                        )
                    }
                }
            } else {
                // 有 3DS ROM 但设备非 ARM：整组锁定提示（不影响 GBA/NDS 游玩）
                if (!onArm64 && games.any { it.system == RomSystem.N3DS }) {
                    // Shown only when a 3DS game exists and the device is not ARM64. Other
                    // platforms stay playable.
                    item {
                        Text(
                            "3DS 模拟核心当前仅支持 ARM 设备；你仍可游玩 GBA / NDS。",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFFB26A00)
                        )
                    }
                }
                // 按种类分平台文件夹展示已导入 ROM
                for (system in RomSystem.entries) {
                    // Folders follow the declaration order of RomSystem.entries, and games inside
                    // each keep the order listGames() returned. Platforms with no games get no
                    // folder.
                    val members = games.filter { it.system == system }
                    if (members.isEmpty()) continue
                    val expanded = system in folderExpanded
                    // Header keys use the platform's directory name and game items use game ids.
                    // LazyColumn rejects duplicate keys, so ids must be unique across the list.
                    item(key = "folder-${system.directoryName}") {
                        // A tap removes or adds just this platform. For example, tapping NDS while
                        // all are open leaves the set as GBA and N3DS, and that folder's rows drop
                        // out.
                        PlatformFolderHeader(
                            system = system,
                            count = members.size,
                            expanded = expanded,
                            onClick = {
                                folderExpanded = if (expanded) folderExpanded - system else folderExpanded + system
                            }
                        )
                    }
                    if (expanded) {
                        items(members, key = { it.id }) { game ->
                            val playable = onArm64 || game.system != RomSystem.N3DS
                            // playable is false only for 3DS games on non-ARM64 devices.
                            // LaunchGameAction is called during composition, and the lambda it
                            // returns becomes the row's click handler.
                            GameRow(
                                game = game,
                                playable = playable,
                                onPlay = LaunchGameAction(playable, context, game, noticeState),
                                onDelete = { pendingDelete = game },
                                onLongPress = { actionTarget = game }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one collapsible platform folder row: a tinted folder icon, the platform label, the game
 * count and a chevron that reflects the current state. The whole surface forwards taps to onClick,
 * which owns the toggle.
 */
@Composable
internal fun PlatformFolderHeader(
    system: RomSystem,
    count: Int,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // 三个平台各自配色，与下方行徽章一致
    val (label, tone, soft) = when (system) {
        RomSystem.GBA -> Triple("GBA 游戏", Color(0xFF315EAA), Color(0xFFEAF1FF))
        RomSystem.NDS -> Triple("NDS 游戏", Color(0xFFB33832), Color(0xFFFFECEB))
        RomSystem.N3DS -> Triple("3DS 游戏", Color(0xFF16734A), Color(0xFFE9F7F0))
    }
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = Color.White
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The soft color fills the icon tile and the stronger tone tints the folder icon,
            // using the same pair GameRow uses for its badges.
            Box(
                Modifier
                    .size(40.dp)
                    .background(soft, RoundedCornerShape(9.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.FolderOpen, contentDescription = null, tint = tone, modifier = Modifier.size(23.dp))
            }
            Column(Modifier.padding(start = 11.dp).weight(1f)) {
                Text(label, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                Text(
                    "$count 个游戏",
                    fontSize = 11.sp,
                    color = Color(0xFF8A8E96),
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
            // The chevron points up when expanded. Its description switches too, so screen readers
            // announce the action the tap will take.
            Icon(
                imageVector = if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = if (expanded) "收起" else "展开",
                tint = Color(0xFF777D87),
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * Draws a single game entry. A tap runs onPlay, a long press runs onLongPress, and the trailing
 * delete icon has its own handler. Rows that are not playable stay tappable; they get a red
 * subtitle and a grey play icon, and onPlay itself decides what happens.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun GameRow(
    game: RomGame,
    playable: Boolean,
    onPlay: () -> Unit,
    onDelete: () -> Unit,
    onLongPress: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onPlay, onLongClick = onLongPress),
        shape = RoundedCornerShape(8.dp),
        color = Color.White
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge tile uses the platform's soft color, matching the folder header.
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .background(
                        when (game.system) {
                            RomSystem.GBA -> Color(0xFFEAF1FF)
                            RomSystem.NDS -> Color(0xFFFFECEB)
                            RomSystem.N3DS -> Color(0xFFE9F7F0)
                        },
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Non-3DS badges show the ROM's extension in upper case, so "game.gba" shows
                // "GBA". Locale.ROOT keeps the result the same in locales with special casing
                // rules.
                Text(
                    if (game.system == RomSystem.N3DS) "3DS" else game.file.extension.uppercase(Locale.ROOT),
                    color = when (game.system) {
                        RomSystem.GBA -> Color(0xFF315EAA)
                        RomSystem.NDS -> Color(0xFFB33832)
                        RomSystem.N3DS -> Color(0xFF16734A)
                    },
                    fontWeight = FontWeight.Bold,
                    fontSize = 11.sp
                )
            }
            Column(Modifier.padding(start = 13.dp).weight(1f)) {
                Text(
                    game.title,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The subtitle joins platform label, size and import day with dots. Unplayable
                // rows also get the ARM64 requirement appended and are colored red.
                Text(
                    "${game.system.label} · ${formatSize(game.sizeBytes)} · ${formatDate(game.importedAt)}" +
                        if (playable) "" else " · 需要 ARM64 设备",
                    color = if (playable) Color.Gray else Color(0xFFB33832),
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 5.dp)
                )
            }
            // The delete icon goes through the same confirmation dialog as the long-press menu.
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = "删除游戏")
            }
            // The play icon only reflects playability; the click is handled by the whole row.
            Icon(
                Icons.Filled.PlayArrow,
                contentDescription = if (playable) "开始游戏" else "需要 ARM64 设备",
                tint = if (playable) MaterialTheme.colorScheme.primary else Color(0xFFB4B8C0),
                modifier = Modifier.size(27.dp)
            )
        }
    }
}

/**
 * Uses 1024-based units and picks the largest that is at least one whole unit. For example,
 * 1572864 bytes gives "1.5 MB", 1024 gives "1.0 KB" and 1023 stays "1023 B". Locale.US keeps the
 * decimal point a dot.
 */
private fun formatSize(bytes: Long): String = when {
    bytes >= 1024L * 1024L * 1024L -> String.format(Locale.US, "%.2f GB", bytes / 1024.0 / 1024.0 / 1024.0)
    bytes >= 1024L * 1024L -> String.format(Locale.US, "%.1f MB", bytes / 1024.0 / 1024.0)
    bytes >= 1024L -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
    else -> "$bytes B"
}

/**
 * Formats the epoch milliseconds as a calendar day in the device's default time zone. A new
 * formatter is made for each call.
 */
private fun formatDate(timeMillis: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timeMillis))

// The import picker takes any file: ROM and zip files have no common MIME type.
private fun romOpenArguments(): Array<String> = arrayOf("*/*")

// One chip per platform and its core. 3DS is unsupported off ARM64, and tapping it then only says so.
@Composable
private fun PlatformCoreChips(onArm64: Boolean, onUnsupported: (String) -> Unit, modifier: Modifier) {
    // Chips follow RomSystem.entries order, one per platform.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (system in RomSystem.entries) {
            val supported = onArm64 || system != RomSystem.N3DS
            val core = when (system) {
                RomSystem.GBA -> "GBA · mGBA"
                RomSystem.NDS -> "NDS · melonDS"
                RomSystem.N3DS -> "3DS · Azahar"
            }
            // A supported chip's click does nothing. An unsupported one only passes a message to
            // onUnsupported, which this screen shows as the notice.
            AssistChip(
                onClick = { if (!supported) onUnsupported("3DS 模拟核心当前仅支持 ARM 设备") },
                label = { Text(if (supported) core else "$core（不支持）", fontSize = 11.sp) }
            )
        }
    }
}

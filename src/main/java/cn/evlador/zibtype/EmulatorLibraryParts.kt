/*
 * Gives the library list one-line setters and one getter over its MutableState holders, plus the
 * small pieces it draws. Callers pass the holder and a new value, and writing .value makes every
 * composable that reads that holder recompose. The three icon lambdas are top-level vals, so one
 * instance serves every composition of the top bar. The three composables are a header with the
 * game count and an import button, a hint for a platform with no games, and a footer naming the
 * supported formats. The header only reads its state, and its button follows the busy flag.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.CloudDone
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The state accessors and small parts that the library list (LibraryLazyColumnContent,
// TopAppBarActions, the game actions) calls.

internal fun setGames(games: MutableState<List<RomGame>>, value: List<RomGame>) { games.value = value }
internal fun setNotice(notice: MutableState<String?>, value: String?) { notice.value = value }
internal fun setDeleteTarget(deleteTarget: MutableState<RomGame?>, value: RomGame?) { deleteTarget.value = value }
internal fun setActionGame(actionGame: MutableState<RomGame?>, value: RomGame?) { actionGame.value = value }
internal fun setSaveTarget(saveTarget: MutableState<RomGame?>, value: RomGame?) { saveTarget.value = value }
internal fun setShowCoreCenter(showCoreCenter: MutableState<Boolean>, value: Boolean) { showCoreCenter.value = value }
internal fun setShowCiaManager(showCiaManager: MutableState<Boolean>, value: Boolean) { showCiaManager.value = value }
/**
 * Reads the busy holder without changing it; while it is true, the header's import button is
 * disabled.
 */
internal fun isBusy(busy: MutableState<Boolean>): Boolean = busy.value

/**
 * Built once when the file's top-level values are initialised, so callers get the same lambda on
 * every recomposition.
 */
internal val coreCenterIconContent: @Composable () -> Unit = { Icon(Icons.Outlined.Extension, "平台模拟核心") }
internal val ciaManagerIconContent: @Composable () -> Unit = { Icon(Icons.Outlined.CloudDone, "3DS 游戏") }
internal val reloadIconContent: @Composable () -> Unit = { Icon(Icons.Default.Refresh, "刷新") }

/** The library's title with its game count and the import button. */
@Composable
internal fun LibraryHeader(games: MutableState<List<RomGame>>, importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>, busy: MutableState<Boolean>) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Reading games.value here ties the header to the list, so a setGames call with a new list
        // updates the count.
        Text("本地游戏 · ${games.value.size}", Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = 18.sp)
        Button(onClick = { importer.launch(arrayOf("*/*")) }, enabled = !busy.value) { ImportButtonContent(busy) }
    }
}

@Composable
internal fun EmptySystemHint() {
    // Drawn in place of the game rows when the selected platform has none.
    Text("这个平台还没有游戏", Modifier.fillMaxWidth().padding(12.dp), color = Color.Gray, fontSize = 12.sp)
}

@Composable
internal fun LibraryFooter() {
    // Centred and separated by vertical padding from the last list item.
    Row(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalArrangement = Arrangement.Center) {
        Text("支持 GBA、NDS、3DS 格式和 .zip", color = Color.Gray, fontSize = 12.sp)
    }
}

/*
 * Imports the chosen URIs into the RomLibrary on the IO dispatcher, with the busy flag raised and
 * the old notice cleared. On success it reloads the game list and reports the imported count. When
 * files were ignored, it adds their count to the same notice; otherwise it uses the error message
 * or a fallback.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importRoms(
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    library: RomLibrary,
    uris: List<Uri>,
    games: MutableState<List<RomGame>>,
) {
    busy.value = true
    notice.value = null
    runCatching {
        withContext(Dispatchers.IO) { library.importUris(uris) }
    }.onSuccess { result ->
        games.value = library.listGames()
        notice.value = "已导入 ${result.games.size} 个游戏" +
                if (result.ignoredFiles > 0) "，忽略 ${result.ignoredFiles} 个无关文件" else ""
    }.onFailure { error ->
        notice.value = error.message ?: "导入失败，请检查文件"
    }
    // Runs after either outcome, because runCatching keeps the failure from escaping.
    busy.value = false
}

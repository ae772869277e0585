/*
 * Writes the target game's battery save to the given URI on the IO dispatcher, with the busy flag
 * raised and the old notice cleared. It then posts a notice naming the game title, or the error
 * message or a fallback on failure.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runSaveExport(
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    library: RomLibrary,
    target: RomGame,
    uri: Uri,
) {
    busy.value = true
    notice.value = null
    runCatching {
        withContext(Dispatchers.IO) { library.exportSave(target, uri) }
    }.onSuccess {
        notice.value = "已导出《${target.title}》的电池存档"
    }.onFailure { error ->
        notice.value = error.message ?: "存档导出失败"
    }
    busy.value = false
}

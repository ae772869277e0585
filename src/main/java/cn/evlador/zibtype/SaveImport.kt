package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Imports a battery save for the target game off the main thread and reports the result via notice.
internal suspend fun runSaveImport(
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    library: RomLibrary,
    target: RomGame,
    uri: Uri
) {
    busy.value = true
    // Drops the previous notice so it isn't shown during this import.
    notice.value = null
    runCatching {
        withContext(Dispatchers.IO) {
            library.importSave(target, uri)
        }
    }.onSuccess {
        notice.value = "已为《" + it + "》导入电池存档"
    }.onFailure {
        notice.value = it.message ?: "存档导入失败，请检查文件"
    }
    // runCatching swallows failures, so busy clears on either outcome.
    busy.value = false
}

/*
 * Installs the URIs through the manager on the IO dispatcher and posts per-file names and byte
 * progress to mainHandler, so those state changes run on its thread. Busy, notice and progress are
 * reset first. Afterwards titles are refreshed, the results are joined into the notice, and busy
 * and currentFile are cleared.
 */
package cn.evlador.zibtype

import android.net.Uri
import android.os.Handler
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runCiaImport(
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    progress: MutableFloatState,
    manager: AzaharCiaManager,
    uris: List<Uri>,
    mainHandler: Handler,
    currentFile: MutableState<String>,
    titles: MutableState<List<InstalledCiaTitle>>,
) {
    busy.value = true
    notice.value = null
    progress.floatValue = 0f
    val result = withContext(Dispatchers.IO) {
        manager.install(
            uris,
            { name: String, index: Int, total: Int ->
                mainHandler.post {
                    currentFile.value = "$name（$index/$total）"
                    progress.floatValue = 0f
                }
            },
            { written: Long, total: Long ->
                if (total > 0L) {
                    // The guard means a zero or unknown total never gets divided by. For example,
                    // 512 of 2048 bytes gives 0.25, which is clamped to the range 0 to 1.
                    mainHandler.post { progress.floatValue = (written.toDouble() / total).toFloat().coerceIn(0f, 1f) }
                }
            },
        )
    }
    titles.value = withContext(Dispatchers.IO) { manager.listInstalled() }
    notice.value = result.joinToString("\n", transform = CiaInstallResultMessage)
    busy.value = false
    currentFile.value = ""
}

/*
 * Runs one install of a core package and mirrors it into shared Compose state. It sets busy and
 * progress first and updates progress from the manager's callback. It then sets a success or
 * failure notice and resets both.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class InstallCore(
    private val core: CorePackage,
    private val busy: MutableState<Boolean>,
    private val progress: MutableState<Int?>,
    private val notice: MutableState<String?>,
    private val manager: CoreManager
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        busy.value = true
        progress.value = 0
        notice.value = "正在下载 ${core.name}"
        // runCatching turns a thrown error into a notice instead of leaving the function. That way
        // the reset below always runs, and an error without a message falls back to a default
        // text.
        runCatching {
            manager.install(core, { progress.value = it })
        }.onSuccess {
            notice.value = "${core.name} 已安装"
        }.onFailure {
            notice.value = it.message ?: "核心安装失败"
        }
        // Null, unlike the 0 set at the start, marks that no install is running.
        progress.value = null
        busy.value = false
    }
}

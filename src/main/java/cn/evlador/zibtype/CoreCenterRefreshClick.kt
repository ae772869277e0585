package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The core centre's refresh: fetches the core manifest again; a failure goes to the notice. */
internal class CoreCenterRefreshClick(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String>,
    private val manager: CoreManager,
    private val manifest: MutableState<CoreManifest>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            busy.value = true
            notice.value = ""
            runCatching { manager.fetchManifest() }
                .onSuccess { manifest.value = it }
                .onFailure { notice.value = it.message ?: "核心清单读取失败" }
            busy.value = false
        }
    }
}

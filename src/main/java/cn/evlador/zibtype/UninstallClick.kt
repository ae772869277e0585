/*
 * A click handler held as a function object. Each call launches a coroutine that uninstalls the
 * core on the IO dispatcher and then sets a notice.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class UninstallClick(
    private val scope: CoroutineScope,
    private val core: CorePackage,
    private val manager: CoreManager,
    private val notice: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // withContext suspends until uninstall returns, so the notice is set only afterwards.
            // If uninstall throws, no notice is set.
            withContext(Dispatchers.IO) { manager.uninstall(core) }
            notice.value = "已卸载 ${core.name}"
        }
    }
}

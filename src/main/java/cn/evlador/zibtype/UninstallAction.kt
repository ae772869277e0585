/*
 * Uninstalls one title off the main thread, then reloads the installed list and posts a result
 * notice, using busy to gate the UI meanwhile.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class UninstallAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val uninstallTarget: MutableState<InstalledCiaTitle?>,
    private val title: InstalledCiaTitle,
    private val manager: AzaharCiaManager,
    private val titles: MutableState<List<InstalledCiaTitle>>,
    private val notice: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Setting busy and clearing the target happen before the launch, so the UI updates at
        // once.
        busy.value = true
        uninstallTarget.value = null
        scope.launch {
            val success = withContext(Dispatchers.IO) { manager.uninstallAll(title) }
            // The list is reloaded even after a failed uninstall, so it shows what remains.
            titles.value = withContext(Dispatchers.IO) { manager.listInstalled() }
            // The notice text depends only on the boolean that uninstallAll returns.
            notice.value = if (success) "${title.titleIdHex} 已卸载" else "卸载未完全成功，请重新扫描"
            busy.value = false
        }
    }
}

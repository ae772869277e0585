/*
 * Callback that dismisses the pending uninstall choice by setting the shared target state to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ClearUninstallTarget(
    private val uninstallTarget: MutableState<InstalledCiaTitle?>,
) : () -> Unit {
    override fun invoke() {
        uninstallTarget.value = null
    }
}

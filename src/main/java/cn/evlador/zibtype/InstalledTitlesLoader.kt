/*
 * Suspend function value that returns the installed titles by delegating to the manager's
 * listInstalled.
 */
package cn.evlador.zibtype

import kotlinx.coroutines.CoroutineScope

internal class InstalledTitlesLoader(
    private val manager: AzaharCiaManager,
) : suspend (CoroutineScope) -> List<InstalledCiaTitle> {
    override suspend fun invoke(scope: CoroutineScope): List<InstalledCiaTitle> = manager.listInstalled()
}

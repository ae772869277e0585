/*
 * Suspends while the manager lists installed titles and returns its list unchanged.
 */
package cn.evlador.zibtype

private suspend fun loadInstalledTitles(manager: AzaharCiaManager): List<InstalledCiaTitle> {
    return manager.listInstalled()
}

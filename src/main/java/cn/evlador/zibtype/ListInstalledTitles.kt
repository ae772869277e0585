/*
 * Delegates to the manager's listInstalled and returns its result unchanged.
 */
package cn.evlador.zibtype

internal fun listInstalledTitles(
    manager: AzaharCiaManager,
) = manager.listInstalled()

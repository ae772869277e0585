/*
 * Pairs a core package description with the file it was installed to.
 */
package cn.evlador.zibtype

import java.io.File

data class InstalledCore(
    val packageInfo: CorePackage,
    val file: File
)

/*
 * Describes one ROM file and its system; id is its absolute path.
 */
package cn.evlador.zibtype

import java.io.File

data class RomGame(
    val file: File,
    val title: String,
    val system: RomSystem,
    val sizeBytes: Long,
    val importedAt: Long,
) {
    val id: String
        get() = file.absolutePath
}

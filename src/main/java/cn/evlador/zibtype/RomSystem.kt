/*
 * Lists the supported systems, each with a display label, a directory name, accepted file
 * extensions, a core library name and a ROM size cap in bytes; fromExtension maps an extension to
 * the first system that accepts it.
 */
package cn.evlador.zibtype

import java.util.Locale

enum class RomSystem(
    val label: String,
    val directoryName: String,
    val extensions: Set<String>,
    val coreName: String,
    val maxRomBytes: Long,
) {
    GBA(
        label = "Game Boy Advance",
        directoryName = "gba",
        extensions = setOf("gba"),
        coreName = "libmgba_libretro_android.so",
        maxRomBytes = 1024L * 1024 * 1024,
    ),
    NDS(
        label = "Nintendo DS",
        directoryName = "nds",
        extensions = setOf("nds"),
        coreName = "libmelonds_libretro_android.so",
        maxRomBytes = 1024L * 1024 * 1024,
    ),
    N3DS(
        label = "Nintendo 3DS",
        directoryName = "3ds",
        extensions = setOf(
            "3ds",
            "3dsx",
            "z3dsx",
            "elf",
            "axf",
            "cci",
            "zcci",
            "cxi",
            "zcxi",
            "app",
        ),
        coreName = "azahar_libretro.so",
        maxRomBytes = 8L * 1024 * 1024 * 1024,
    );

    /**
     * Relies on setOf keeping insertion order, so GBA gives "gba" and N3DS gives "3ds".
     */
    val primaryExtension: String
        get() = extensions.first()

    companion object {
        // Matches case-insensitively and ignores any leading dots.
        fun fromExtension(extension: String): RomSystem? {
            val normalized = extension.trimStart('.').lowercase(Locale.ROOT)
            // Returns null when no system lists the extension; for example ".CCI" becomes "cci"
            // and finds N3DS.
            return entries.firstOrNull { normalized in it.extensions }
        }
    }
}

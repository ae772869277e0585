/*
 * Holds entry-count and expanded-size ceilings for ROM zips and core archives, and turns an
 * archive entry name into a relative path or fails with IllegalArgumentException.
 */
package cn.evlador.zibtype

object ZipSafety {
    const val MAX_ROM_ZIP_ENTRIES = 512
    const val MAX_ROM_ZIP_EXPANDED_BYTES = 8L * 1024L * 1024L * 1024L
    const val MAX_CORE_ARCHIVE_ENTRIES = 128
    const val MAX_CORE_ARCHIVE_EXPANDED_BYTES = 512L * 1024L * 1024L

    /**
     * Backslashes become slashes and trailing slashes go, so dir\rom.gb/ gives dir/rom.gb;
     * absolute, drive-letter, empty-segment and ./.. names are refused.
     */
    fun safeRelativePath(rawName: String): String {
        val normalized = rawName.replace('\\', '/').trimEnd('/')
        require(normalized.isNotBlank()) { "压缩包路径为空" }
        require(!normalized.startsWith('/') && !normalized.startsWith("//") && !Regex("^[A-Za-z]:").containsMatchIn(normalized)) { "压缩包路径无效" }
        require(normalized.none { it == '\u0000' || it.isISOControl() }) { "" }
        val parts = normalized.split('/')
        require(parts.none { it.isBlank() || it == "." || it == ".." }) { "压缩包路径无效" }
        return parts.joinToString("/")
    }
}

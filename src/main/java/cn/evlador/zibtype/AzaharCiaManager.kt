/*
 * Wraps the native CIA backend so the app can list installed titles, install CIA packages picked
 * through content URIs, and remove a title along with its update and DLC. Construction initializes
 * the native side once, using the user directory and backend path, and every public operation
 * checks the resulting available flag first. Each install copies the URI into a cache staging
 * folder, hands that copy to the native installer, and then deletes it. Listing joins the native
 * path records with files under the user directory to work out sizes, metadata, and whether update
 * or DLC folders exist.
 */
package cn.evlador.zibtype

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

class AzaharCiaManager(context: Context) {
    companion object {
        /**
         * Upper limit for a staged copy; copyChecked aborts as soon as the running total passes
         * it.
         */
        private const val MAX_CIA_BYTES = 8L * 1024L * 1024L * 1024L
        /**
         * These are the upper 32 bits of title IDs. listInstalled keeps only application titles,
         * and titleDirectory uses the update and DLC values as folder names.
         */
        private const val APPLICATION_TITLE_HIGH = 0x00040000L
        private const val UPDATE_TITLE_HIGH = 0x0004000eL
        private const val DLC_TITLE_HIGH = 0x0004008cL
        /**
         * ORing one of these masks onto a base ID gives its update or DLC ID; for example,
         * 0x0004000000123400 or UPDATE_TITLE_MASK is 0x0004000E00123400.
         */
        private const val UPDATE_TITLE_MASK = 0x0000000e00000000L
        private const val DLC_TITLE_MASK = 0x0000008c00000000L
        private const val MEDIA_SDMC = 1
    }

    private val appContext = context.applicationContext
    private val userDirectory = RomLibrary(appContext).azaharUserDirectory()
    private val stagingDirectory = File(appContext.cacheDir, "cia-staging")
    val backendPath = CoreManager(appContext).resolveBackendPath("citra-cia")

    /**
     * Computed once at construction. When false, listInstalled returns an empty list and install
     * and uninstallAll throw with unavailableReason.
     */
    val available: Boolean = AzaharCiaNative.initialize(userDirectory, backendPath)

    /**
     * The checks run from the most basic cause onward; the native error text is used only when the
     * OS, ABI and backend path are all fine.
     */
    val unavailableReason: String
        get() = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> "CIA 管理需要 Android 10 或更高版本"
            !AzaharCiaNative.platformSupported -> "CIA 管理需要 ARM64 或 x86_64 设备"
            backendPath == null -> "请先下载“Azahar CIA 管理组件”，再安装 CIA 本体、更新或 DLC"
            else -> AzaharCiaNative.errorMessage()
        }

    fun listInstalled(): List<InstalledCiaTitle> {
        if (!available) return emptyList()
        return AzaharCiaNative.listInstalled()
            .mapNotNull { line ->
                val separator = line.lastIndexOf('|')
                if (separator <= 0) return@mapNotNull null
                val mediaType = line.substring(separator + 1).toIntOrNull() ?: return@mapNotNull null
                val titleId = AzaharCiaNative.getTitleId(line.substring(0, separator))
                // Only base applications become entries; updates and DLC appear only as flags on
                // their base entry.
                if (titleId ushr 32 != APPLICATION_TITLE_HIGH) return@mapNotNull null
                val contentFile = File(userDirectory, line.substring(0, separator).trimStart('/', '\\'))
                if (!contentFile.isFile) return@mapNotNull null
                // The size is summed over the folder two levels above the content file. A record
                // whose content file has no grandparent is skipped.
                val titleRoot = contentFile.parentFile?.parentFile ?: return@mapNotNull null
                val metadata = Nintendo3dsMetadataReader.read(contentFile)
                // When several records share a title ID, the first one is kept, and the final list
                // is sorted by hex ID.
                InstalledCiaTitle(
                    titleId = titleId,
                    virtualPath = line.substring(0, separator),
                    appFile = contentFile,
                    mediaType = mediaType,
                    sizeBytes = titleRoot.walkTopDown()
                        .filter { it.isFile }
                        .fold(0L) { total, file -> total + file.length() },
                    hasUpdate = titleDirectory(UPDATE_TITLE_HIGH, titleId).isDirectory,
                    hasDlc = titleDirectory(DLC_TITLE_HIGH, titleId).isDirectory,
                    title = metadata?.title,
                    publisher = metadata?.publisher,
                    icon = metadata?.icon,
                )
            }
            .distinctBy { it.titleId }
            .sortedBy { it.titleIdHex }
    }

    /**
     * Processes the URIs one by one and returns one result per URI, in the same order. A failure
     * in one file is recorded and the next file still runs. Besides the native codes, -2 marks a
     * rejected extension and -3 a thrown error.
     */
    fun install(
        uris: List<Uri>,
        onFileChanged: (name: String, index: Int, total: Int) -> Unit,
        onProgress: (written: Long, total: Long) -> Unit,
    ): List<CiaInstallResult> {
        if (!available) error(unavailableReason)
        stagingDirectory.mkdirs()
        return uris.mapIndexed { index, uri ->
            val name = queryDisplayName(uri) ?: "title.cia"
            // The index is reported one-based, so the first of three URIs is reported as 1 of 3.
            onFileChanged(name, index + 1, uris.size)
            if (name.substringAfterLast('.', "").lowercase(Locale.ROOT) !in setOf("cia", "zcia")) {
                return@mapIndexed CiaInstallResult(name, -2, "仅支持 .cia 或 .zcia 安装包")
            }
            // The nanoTime prefix keeps copies of same-named files apart. The finally block
            // deletes the copy whether or not the install worked.
            val localCopy = File(stagingDirectory, "${System.nanoTime()}-${safeFilename(name)}")
            try {
                // A null stream from the resolver is turned into an exception so that it ends up
                // as a -3 result.
                appContext.contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(localCopy).use { output -> copyChecked(input, output) }
                } ?: throw IllegalArgumentException("无法读取 $name")
                val status = AzaharCiaNative.install(localCopy.absolutePath, onProgress)
                CiaInstallResult(name, status, statusMessage(status, name))
            } catch (error: Throwable) {
                CiaInstallResult(name, -3, error.message ?: "安装失败")
            } finally {
                localCopy.delete()
            }
        }
    }

    /**
     * Removes the update and DLC first, only where listInstalled found their folders, then the
     * base title. Every removal is attempted, and the result is false if any of them failed.
     */
    fun uninstallAll(title: InstalledCiaTitle): Boolean {
        if (!available) error(unavailableReason)
        // Update and DLC titles share the base title's low word.
        val updateTitle = title.titleId or UPDATE_TITLE_MASK
        val dlcTitle = title.titleId or DLC_TITLE_MASK
        // The update and DLC are always removed from MEDIA_SDMC, while the base title uses its own
        // media type.
        var result = if (title.hasUpdate) AzaharCiaNative.uninstall(updateTitle, MEDIA_SDMC) else true
        if (title.hasDlc) result = AzaharCiaNative.uninstall(dlcTitle, MEDIA_SDMC) && result
        return AzaharCiaNative.uninstall(title.titleId, title.mediaType) && result
    }

    /**
     * Builds the title folder from a high word and the base ID's low word, each as eight lowercase
     * hex digits; for example, UPDATE_TITLE_HIGH with base 0x0004000000123400 ends in
     * title/0004000e/00123400.
     */
    private fun titleDirectory(high: Long, baseTitleId: Long): File {
        val highText = String.format(Locale.US, "%08x", high)
        val lowText = String.format(Locale.US, "%08x", baseTitleId and 0xffff_ffffL)
        return File(
            userDirectory,
            "sdmc/Nintendo 3DS/00000000000000000000000000000000/00000000000000000000000000000000/title/$highText/$lowText",
        )
    }

    /**
     * Streams the input to the staging file while counting bytes, throwing
     * IllegalArgumentException past MAX_CIA_BYTES or when nothing was read. The limit is checked
     * before each write, so the chunk that crosses it is never written.
     */
    private fun copyChecked(input: InputStream, output: FileOutputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var total = 0L
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            total += read
            require(total <= MAX_CIA_BYTES) { "CIA 文件不能超过 8 GB" }
            output.write(buffer, 0, read)
        }
        require(total > 0L) { "CIA 文件为空" }
    }

    /**
     * Prefers the provider's display name and falls back to the URI's last path segment. Returns
     * null only if both are missing.
     */
    private fun queryDisplayName(uri: Uri): String? {
        appContext.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null,
        )?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return uri.lastPathSegment?.substringAfterLast('/')
    }

    /**
     * Replaces separators, reserved characters and control characters with underscores, then keeps
     * the last 120 characters so the extension survives.
     */
    private fun safeFilename(name: String): String =
        name.replace(Regex("""[\\/:*?"<>|\p{Cntrl}]"""), "_").takeLast(120).ifBlank { "title.cia" }

    /**
     * Codes 0 to 5 get fixed messages. Any other code uses the native last error, or a generic
     * text with the code if that error is blank.
     */
    private fun statusMessage(status: Int, name: String): String = when (status) {
        0 -> "$name 安装成功"
        1 -> "无法打开 $name"
        2 -> "$name 不存在"
        3 -> "$name 安装已中止"
        4 -> "$name 不是有效的 CIA 安装包"
        5 -> "$name 已加密，需要先用你自己的 3DS 合法解密"
        else -> AzaharCiaNative.errorMessage().ifBlank { "$name 安装失败（错误 $status）" }
    }
}

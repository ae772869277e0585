package cn.evlador.zibtype

import android.content.Context
import android.os.Build
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The platform cores of this device: the site's core manifest for this device's ABI, and the cores
 * installed from it (each unpacked into its own folder, named by the core's id, under
 * RomLibrary.coreDirectory()).
 */
class CoreManager(context: Context) {
    private val appContext = context.applicationContext
    private val store = SiteStore(appContext)
    private val library = RomLibrary(appContext)

    // The device's primary ABI; blank when the device names none.
    val deviceAbi: String = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()

    // Only the packages built for this device's ABI are offered.
    suspend fun fetchManifest(): CoreManifest {
        val manifest = ZibTypeApi(store).coreManifest()
        return manifest.copy(cores = manifest.cores.filter { it.abi == deviceAbi })
    }

    fun installed(core: CorePackage): InstalledCore? = coreFile(core).takeIf { it.isFile }?.let { InstalledCore(core, it) }

    // The folders of the installed cores.
    fun installedCores(): List<File> = library.coreDirectory().listFiles().orEmpty().filter { it.isDirectory }

    /**
     * Downloads the package (its size checked by downloadTo), checks its SHA-256 against the
     * manifest's and unpacks it within ZipSafety's core limits, replacing an earlier install of the
     * same core only once all of that passed.
     */
    suspend fun install(core: CorePackage, onProgress: (Int) -> Unit): InstalledCore = withContext(Dispatchers.IO) {
        val root = library.coreDirectory()
        val file = coreFile(core)
        val download = File(root, "${core.id}.download")
        val staging = File(root, "${core.id}.unpack")
        try {
            val result = ApiHttpClient(store).downloadTo(
                core.url, download, ZipSafety.MAX_CORE_ARCHIVE_EXPANDED_BYTES, core.sizeBytes, onProgress = onProgress,
            )
            if (result.sha256 != core.sha256) throw ApiException("核心文件校验失败（SHA-256 不一致）")
            unpack(download, staging)
            require(File(staging, file.name).isFile) { "核心包中缺少 ${file.name}" }
            val target = File(root, core.id)
            target.deleteRecursively()
            if (!staging.renameTo(target)) throw ApiException("核心安装失败")
            onProgress(100)
            InstalledCore(core, file)
        } finally {
            download.delete()
            staging.deleteRecursively()
        }
    }

    fun uninstall(core: CorePackage) {
        File(library.coreDirectory(), core.id).deleteRecursively()
    }

    // The installed core file or core folder (named by the core's id) of that name; null when no
    // installed core has it.
    fun resolveBackendPath(name: String): String? =
        installedCores().flatMap { listOf(it) + it.listFiles().orEmpty() }.firstOrNull { it.name == name }?.absolutePath

    private fun coreFile(core: CorePackage) = File(File(library.coreDirectory(), core.id), core.fileName.ifBlank { core.system.coreName })

    private fun unpack(archive: File, target: File) {
        target.deleteRecursively()
        var entries = 0
        var total = 0L
        ZipInputStream(archive.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                entries += 1
                require(entries <= ZipSafety.MAX_CORE_ARCHIVE_ENTRIES) { "核心包内文件过多" }
                val file = File(target, ZipSafety.safeRelativePath(entry.name))
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        while (true) {
                            val read = zip.read(buffer)
                            if (read < 0) break
                            total += read
                            require(total <= ZipSafety.MAX_CORE_ARCHIVE_EXPANDED_BYTES) { "核心包展开后不能超过 512 MB" }
                            output.write(buffer, 0, read)
                        }
                    }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}

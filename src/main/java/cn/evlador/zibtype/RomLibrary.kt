/*
 * Keeps the app's game library, battery saves and emulator folders under the app's files
 * directory. Imports copy content-provider streams into a per-system folder under roms, either
 * directly or by extracting matching zip entries, with copyChecked enforcing size caps while bytes
 * are written and partial output deleted on failure. Game records are rebuilt from the file system
 * through toGame on each call, so listGames and resolveGame reflect whatever files exist. delete,
 * resolveGame and saveDirectory use canonical-path isWithin checks to tell roms files from files
 * in the Azahar user folder.
 */
package cn.evlador.zibtype

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

class RomLibrary(private val context: Context) {
    /**
     * Each system gets roms/<directoryName>; only files below this root, or the Azahar user
     * folder, count as deletable or resolvable games.
     */
    private val romRoot = File(context.filesDir, "roms")
    private val emulatorRoot = File(context.filesDir, "emulator")
    private val azaharRuntimeRoot = File(emulatorRoot, "azahar-runtime")
    private val coreRoot = File(emulatorRoot, "cores")

    /**
     * Scans every system folder and keeps regular files whose extension maps back to that same
     * system; a missing folder contributes nothing because listFiles returns null. Results are
     * ordered by lastModified, newest first.
     */
    fun listGames(): List<RomGame> {
        return RomSystem.entries.flatMap { system ->
            File(romRoot, system.directoryName).listFiles().orEmpty()
                .filter { file ->
                    file.isFile &&
                        RomSystem.fromExtension(file.extension) == system
                }
                .map { file -> file.toGame(system) }
        }.sortedByDescending { it.importedAt }
    }

    /**
     * Classifies each URI by its display-name extension: known game extensions are copied
     * directly, zips are extracted, anything else only raises the ignored count. A URI whose name
     * falls back to "game" has no extension and is ignored. An exception from any URI propagates,
     * and games imported from earlier URIs stay on disk.
     */
    fun importUris(uris: List<Uri>): RomImportResult {
        val games = mutableListOf<RomGame>()
        var ignoredFiles = 0
        uris.forEach { uri ->
            val name = queryDisplayName(uri) ?: "game"
            val extension = name.substringAfterLast('.', "").lowercase()
            when {
                RomSystem.fromExtension(extension) != null -> {
                    games.add(importDirect(uri, name))
                }
                extension == "zip" -> {
                    val result = importZip(uri)
                    games.addAll(result.games)
                    ignoredFiles += result.ignoredFiles
                }
                else -> ignoredFiles++
            }
        }
        // Fails when nothing was imported, for example a batch of only text files or zips with no
        // game entries.
        require(games.isNotEmpty()) { "没有找到可导入的 GBA、NDS 或 Nintendo 3DS 游戏文件" }
        return RomImportResult(games, ignoredFiles)
    }

    /**
     * Overwrites the single game.srm in the game's save folder with the picked file, capped at
     * MAX_BATTERY_SAVE_BYTES, and returns the title for display.
     */
    fun importSave(game: RomGame, uri: Uri): String {
        require(game.system != RomSystem.N3DS) { "3DS 存档不是单文件电池存档，暂不支持直接导入" }
        val displayName = queryDisplayName(uri) ?: "save"
        val extension = displayName.substringAfterLast('.', "").lowercase()
        require(extension in BATTERY_SAVE_EXTENSIONS) { "请选择 .sav、.srm 或 .dsv 电池存档" }
        val target = File(saveDirectory(game), "game.srm")
        val backup = File(target.parentFile, "${target.name}.import-backup")
        try {
            target.parentFile?.mkdirs()
            // The backup is taken before the target is opened, because outputStream truncates the
            // old save as soon as it opens.
            if (target.isFile) target.copyTo(backup, overwrite = true)
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { output ->
                    copyChecked(input, output, MAX_BATTERY_SAVE_BYTES)
                }
            } ?: throw IllegalArgumentException("无法读取存档文件")
            backup.delete()
            return game.title
        } catch (error: Throwable) {
            // Restore the previous save if the import failed part-way
            target.delete()
            if (backup.isFile) backup.renameTo(target)
            throw error
        } finally {
            // After a successful restore by renameTo no backup remains, so this only clears a copy
            // left behind when the rename did not happen.
            backup.delete()
        }
    }

    /**
     * Streams game.srm unchanged to the destination and returns that name; a missing or
     * zero-length save is rejected before the destination is opened.
     */
    fun exportSave(game: RomGame, uri: Uri): String {
        require(game.system != RomSystem.N3DS) { "3DS 存档不是单文件电池存档，暂不支持直接导出" }
        val source = File(saveDirectory(game), "game.srm")
        require(source.isFile && source.length() > 0L) { "《${game.title}》当前没有电池存档" }
        context.contentResolver.openOutputStream(uri)?.use { output ->
            source.inputStream().use { input -> input.copyTo(output) }
        } ?: throw IllegalArgumentException("无法创建导出文件")
        return source.name
    }

    /**
     * Returns false for a path that cannot be canonicalised or that lies outside both allowed
     * roots. The save folder is removed only after the game file itself was deleted.
     */
    fun delete(game: RomGame): Boolean {
        val canonical = runCatching { game.file.canonicalFile }.getOrNull() ?: return false
        val insideRomRoot = canonical.isWithin(romRoot)
        val insideAzaharUser = canonical.isWithin(azaharUserDirectory())
        if (!insideRomRoot && !insideAzaharUser) return false
        val deleted = game.file.delete()
        if (deleted) saveDirectory(game).deleteRecursively()
        return deleted
    }

    /**
     * For an N3DS file inside the Azahar user folder the save id is the grandparent folder name,
     * e.g. .../A/B/x.app gives A; otherwise it is the file name without extension, e.g. Zelda.gba
     * gives Zelda. The folder is created on every call.
     */
    fun saveDirectory(game: RomGame): File {
        val systemSaveDirectory = File(emulatorRoot, "saves/${game.system.directoryName}")
        val id = if (game.system == RomSystem.N3DS && game.file.isWithin(azaharUserDirectory())) {
            game.file.parentFile?.parentFile?.name ?: game.file.nameWithoutExtension
        } else {
            game.file.nameWithoutExtension
        }
        return File(systemSaveDirectory, id).apply { mkdirs() }
    }

    fun systemDirectory(): File = File(emulatorRoot, "system").apply { mkdirs() }

    // The platform cores that CoreManager downloads, one folder per core id.
    fun coreDirectory(): File = coreRoot.apply { mkdirs() }

    // The download cache: every downloaded core goes; games and saves stay.
    fun clearCores() {
        coreRoot.deleteRecursively()
    }

    fun azaharRuntimeDirectory(): File = azaharRuntimeRoot.apply { mkdirs() }

    fun azaharUserDirectory(): File = File(azaharRuntimeDirectory(), "Azahar").apply { mkdirs() }

    /**
     * Files under roms take their system from the extension, and .app files under the Azahar user
     * folder count as N3DS; any other path, a missing file or an unknown extension gives null.
     */
    fun resolveGame(path: String): RomGame? {
        val file = runCatching { File(path).canonicalFile }.getOrNull() ?: return null
        if (!file.isFile) return null
        val system = when {
            file.isWithin(romRoot) -> RomSystem.fromExtension(file.extension)
            file.isWithin(azaharUserDirectory()) &&
                file.extension.equals("app", ignoreCase = true) -> RomSystem.N3DS
            else -> null
        } ?: return null
        return file.toGame(system)
    }

    // True only for paths strictly below the directory, compared on canonical paths
    private fun File.isWithin(directory: File): Boolean {
        val child = runCatching { canonicalFile }.getOrNull() ?: return false
        val parent = runCatching { directory.canonicalFile }.getOrNull() ?: return false
        // Appending the separator stops a sibling such as roms2/x from matching roms and keeps the
        // directory itself from counting as inside.
        return child.path.startsWith(parent.path + File.separator)
    }

    /**
     * Any failure, including an oversized or empty stream, deletes the partial target before
     * rethrowing.
     */
    private fun importDirect(uri: Uri, displayName: String): RomGame {
        val system = RomSystem.fromExtension(displayName.substringAfterLast('.'))
            ?: throw IllegalArgumentException("不支持的游戏格式")
        val target = uniqueTarget(system, displayName)
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { output ->
                    copyChecked(input, output, system.maxRomBytes)
                }
            } ?: throw IllegalArgumentException("无法读取所选文件")
            return target.toGame(system)
        } catch (error: Throwable) {
            target.delete()
            throw error
        }
    }

    /**
     * Extracts only entries whose last path segment has a known game extension into the flat
     * system folder, so folder structure inside the zip is dropped and other files count as
     * ignored.
     */
    private fun importZip(uri: Uri): RomImportResult {
        val importedGames = mutableListOf<RomGame>()
        var ignoredFiles = 0
        context.contentResolver.openInputStream(uri)?.use { source ->
            ZipInputStream(source.buffered()).use { zip ->
                var entryCount = 0
                var totalBytes = 0L
                var entry = zip.nextEntry
                while (entry != null) {
                    entryCount += 1
                    // A refused archive rolls back every game already extracted from it.
                    val relativePath = runCatching {
                        require(entryCount <= ZipSafety.MAX_ROM_ZIP_ENTRIES) { "压缩包内文件过多" }
                        ZipSafety.safeRelativePath(entry.name)
                    }.onFailure { importedGames.forEach { imported -> imported.file.delete() } }.getOrThrow()
                    if (!entry.isDirectory) {
                        val name = relativePath.substringAfterLast('/')
                        val system = RomSystem.fromExtension(name.substringAfterLast('.', ""))
                        if (system == null) {
                            ignoredFiles += 1
                        } else {
                            val target = uniqueTarget(system, name)
                            try {
                                // totalBytes holds bytes actually extracted from this archive, so
                                // the budget shrinks with each game and the next game entry is
                                // refused once it reaches zero.
                                val remainingZipBudget = ZipSafety.MAX_ROM_ZIP_EXPANDED_BYTES - totalBytes
                                require(remainingZipBudget > 0L) { "压缩包展开后不能超过 8 GB" }
                                // entry.size is -1 when the archive does not record it, which
                                // passes this check; copyChecked then enforces the same limit on
                                // the bytes actually read.
                                require(entry.size <= minOf(system.maxRomBytes, remainingZipBudget)) {
                                    "压缩包内游戏文件超过允许大小"
                                }
                                target.outputStream().use { output ->
                                    totalBytes += copyChecked(
                                        input = zip,
                                        output = output,
                                        maxBytes = minOf(system.maxRomBytes, remainingZipBudget)
                                    )
                                }
                                importedGames.add(target.toGame(system))
                            } catch (error: Throwable) {
                                // Roll back every game already extracted from this archive
                                target.delete()
                                importedGames.forEach { imported -> imported.file.delete() }
                                zip.closeEntry()
                                throw error
                            }
                        }
                    }
                    // Closing the entry skips any unread data so nextEntry starts at the following
                    // header.
                    zip.closeEntry()
                    entry = zip.nextEntry
                }
            }
        } ?: throw IllegalArgumentException("无法读取压缩包")
        return RomImportResult(importedGames, ignoredFiles)
    }

    /**
     * Checks the running total before writing each chunk, so the chunk that crosses the limit is
     * never written; with the 67,108,864-byte save cap, reading one byte past it throws. importZip
     * adds the returned count to its budget.
     */
    private fun copyChecked(
        input: InputStream,
        output: FileOutputStream,
        maxBytes: Long
    ): Long {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var total = 0L
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            total += read
            if (total > maxBytes) {
                throw IllegalArgumentException(
                    "游戏文件超过允许大小（3DS 最高 8 GB，GBA/NDS 最高 1 GB）"
                )
            }
            output.write(buffer, 0, read)
        }
        // A zero-byte stream is rejected as well, so it never becomes a game or save.
        require(total > 0L) { "游戏文件为空" }
        return total
    }

    private fun uniqueTarget(system: RomSystem, originalName: String): File {
        val directory = File(romRoot, system.directoryName).apply { mkdirs() }
        // The stem loses its extension, has separators, wildcard and control characters replaced
        // by underscores, and is cut to 96 characters, falling back to "game" when blank.
        val base = originalName.substringBeforeLast('.')
            .ifBlank { "game" }
            .replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_")
            .trim()
            .take(96)
            .ifBlank { "game" }
        // An extension the system does not list is replaced by primaryExtension.
        val extension = originalName.substringAfterLast('.', system.primaryExtension)
            .lowercase()
            .let { if (it in system.extensions) it else system.primaryExtension }
        // Stems clash case-insensitively whatever the extension, and numbering starts at 2:
        // importing Pokemon.gba beside pokemon.gba yields Pokemon (2).gba, then Pokemon (3).gba.
        var index = 1
        var candidate = File(directory, "$base.$extension")
        while (
            directory.listFiles().orEmpty().any {
                it.isFile && it.nameWithoutExtension.equals(candidate.nameWithoutExtension, true)
            }
        ) {
            index += 1
            candidate = File(directory, "$base ($index).$extension")
        }
        return candidate
    }

    /**
     * Prefers the provider's DISPLAY_NAME column; with no cursor or no row it falls back to the
     * last segment of the URI path.
     */
    private fun queryDisplayName(uri: Uri): String? {
        context.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return uri.lastPathSegment?.substringAfterLast('/')
    }

    /**
     * importedAt is the file's lastModified time, which listGames sorts on.
     */
    private fun File.toGame(system: RomSystem): RomGame {
        return RomGame(
            file = this,
            title = nameWithoutExtension,
            system = system,
            sizeBytes = length(),
            importedAt = lastModified()
        )
    }

    companion object {
        /**
         * 64 × 1024 × 1024 = 67,108,864 bytes, the cap importSave passes to copyChecked.
         */
        private const val MAX_BATTERY_SAVE_BYTES = 64L * 1024L * 1024L
        private val BATTERY_SAVE_EXTENSIONS = setOf("sav", "srm", "dsv")
    }
}

/*
 * Answers callers through static methods with fixed values. The only stored state is the user
 * directory, which configure sets and getUserDirectory reads. Every file operation returns a
 * failure value: false, zero, an empty array or -1.
 */
package cn.evlador.zibtype

import java.io.File

// Static callbacks; document-based file access is not supported, so those calls report failure.
object AzaharCiaCallbacks {
    /**
     * Volatile, so a path written by configure on one thread is seen by readers on other threads.
     * It stays empty until configure runs.
     */
    @Volatile
    private var userDirectory: String = ""

    fun configure(directory: File) {
        // Creates the directory and its parents first, but ignores the mkdirs result, so the path
        // is stored even if creation fails.
        userDirectory = directory.apply { mkdirs() }.absolutePath
    }

    /**
     * JvmStatic makes each method callable as a static method of the class, not only through the
     * object instance.
     */
    @JvmStatic
    fun getUserDirectory(): String = userDirectory

    @JvmStatic
    fun getBuildFlavor(): String = "vanilla"

    @JvmStatic
    fun isPortraitMode(): Boolean = false

    @JvmStatic
    fun isUsingAngleForOpenGL(): Boolean = false

    @JvmStatic
    fun fileExists(path: String): Boolean = false

    @JvmStatic
    fun isDirectory(path: String): Boolean = false

    @JvmStatic
    fun getSize(path: String): Long = 0L

    @JvmStatic
    fun deleteDocument(path: String): Boolean = false

    @JvmStatic
    fun getFilesName(filepath: String): Array<String> = emptyArray()

    @JvmStatic
    fun copyFile(source: String, destinationPath: String, destinationFilename: String): Boolean = false

    @JvmStatic
    fun moveFile(filename: String, sourceDirectory: String, destinationDirectory: String): Boolean = false

    @JvmStatic
    fun renameFile(source: String, filename: String): Boolean = false

    @JvmStatic
    fun createFile(directory: String, filename: String): Boolean = false

    @JvmStatic
    fun createDir(directory: String, filename: String): Boolean = false

    @JvmStatic
    fun openContentUri(filepath: String, openMode: String): Int = -1

    @JvmStatic
    fun updateDocumentLocation(sourcePath: String, destinationPath: String): Boolean = false
}

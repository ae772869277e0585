/*
 * Kotlin face of the JNI bridge library, where each public call forwards to a private external
 * function. initialize has to succeed before the others are used, because it loads the library,
 * configures the callbacks with the user directory and passes their class to native code.
 */
package cn.evlador.zibtype

import android.os.Build
import java.io.File

object AzaharCiaNative {
    private external fun nativeInitialize(callbackClass: Class<*>, backendPath: String?): Boolean
    private external fun nativeInstall(source: String, progress: AzaharInstallProgress): Int
    private external fun nativeListInstalled(): Array<String>
    private external fun nativeGetTitleId(virtualPath: String): Long
    private external fun nativeUninstall(titleId: Long, mediaType: Int): Boolean
    private external fun nativeLastError(): String

    private var initialized = false
    private var loadError: String? = null

    val platformSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            Build.SUPPORTED_ABIS.firstOrNull() in setOf("arm64-v8a", "x86_64")

    /**
     * Synchronized and idempotent: after one success, later calls return true at once. A failed
     * load or native init saves the error and leaves initialized false, so a later call tries
     * again.
     */
    @Synchronized
    fun initialize(userDirectory: File, backendPath: String? = null): Boolean {
        if (!platformSupported) return false
        if (initialized) return true
        val loaded = runCatching { System.loadLibrary("azahar_cia_bridge") }
            .onFailure { loadError = it.message }
        if (loaded.isFailure) return false
        AzaharCiaCallbacks.configure(userDirectory)
        initialized = nativeInitialize(AzaharCiaCallbacks::class.java, backendPath)
        loadError = if (initialized) null else nativeLastError()
        return initialized
    }

    /**
     * Prefers the error saved by initialize, and otherwise asks the native side.
     */
    fun errorMessage(): String = loadError ?: nativeLastError().ifBlank { "Azahar CIA 后端不可用" }

    /**
     * The path is passed with a leading '!', and the progress lambda is wrapped in
     * AzaharInstallProgress for the native call.
     */
    fun install(nativePath: String, progress: (Long, Long) -> Unit): Int =
        nativeInstall("!$nativePath", AzaharInstallProgress(progress))

    fun listInstalled(): Array<String> = nativeListInstalled()

    fun getTitleId(virtualPath: String): Long = nativeGetTitleId(virtualPath)

    fun uninstall(titleId: Long, mediaType: Int): Boolean = nativeUninstall(titleId, mediaType)
}

/*
 * Describes an installed title's file, size and optional metadata, and derives a hex ID and a
 * fallback display name.
 */
package cn.evlador.zibtype

import android.graphics.Bitmap
import java.io.File
import java.util.Locale

data class InstalledCiaTitle(
    val titleId: Long,
    val virtualPath: String,
    val appFile: File,
    val mediaType: Int,
    val sizeBytes: Long,
    val hasUpdate: Boolean,
    val hasDlc: Boolean,
    val title: String?,
    val publisher: String?,
    val icon: Bitmap?
) {
    val titleIdHex: String get() = "%016X".format(Locale.US, titleId)
    /**
     * Without a title, the fallback uses the last eight hex digits of titleIdHex.
     */
    val displayName: String get() = title ?: "Nintendo 3DS 标题 ${titleIdHex.takeLast(8)}"
}

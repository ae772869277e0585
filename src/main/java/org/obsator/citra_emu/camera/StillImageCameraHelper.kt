/*
 * File picking yields an empty path, and image loading always yields null.
 */
package org.obsator.citra_emu.camera

import android.graphics.Bitmap

object StillImageCameraHelper {
    @JvmStatic
    fun openFilePicker(): String = ""

    @JvmStatic
    fun loadImageFromFile(
        path: String,
        width: Int,
        height: Int,
    ): Bitmap? = null
}

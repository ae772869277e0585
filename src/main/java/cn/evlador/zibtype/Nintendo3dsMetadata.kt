/*
 * Holds a 3DS title, with an optional publisher and icon.
 */
package cn.evlador.zibtype

import android.graphics.Bitmap

data class Nintendo3dsMetadata(
    val title: String,
    val publisher: String?,
    val icon: Bitmap?,
)

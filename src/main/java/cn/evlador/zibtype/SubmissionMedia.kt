package cn.evlador.zibtype

import android.net.Uri

/**
 * Equality includes current and created, so otherwise identical records can compare unequal.
 */
data class SubmissionMedia(
    val id: Int,
    val name: String,
    val url: String,
    val appUrl: String,
    val mime: String,
    val size: Long,
    val width: Int,
    val height: Int,
    val submissionId: Int,
    val submissionTitle: String,
    val current: Boolean,
    val created: Long
) {
    /** The media's address for the app, and whether its type previews as an image or as a video. */
    val uri: Uri get() = Uri.parse(appUrl)
    val previewImage: Boolean get() = mime.startsWith("image/")
    val previewVideo: Boolean get() = mime.startsWith("video/")
}

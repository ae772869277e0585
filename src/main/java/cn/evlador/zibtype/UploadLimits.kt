/*
 * Compile-time upload caps: byte limits per upload kind, plus image dimension and pixel ceilings.
 */
package cn.evlador.zibtype

object UploadLimits {
    /**
     * 12 × 1024 × 1024 = 12,582,912 bytes, computed as Long.
     */
    const val MOMENT_IMAGE_BYTES = 12L * 1024 * 1024
    const val SUBMISSION_MEDIA_BYTES = 20L * 1024 * 1024
    const val FORUM_ATTACHMENT_BYTES = 20L * 1024 * 1024
    const val MAX_IMAGE_DIMENSION = 8192
    const val MAX_IMAGE_PIXELS = 50_000_000L
}

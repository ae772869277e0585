package cn.evlador.zibtype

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
)

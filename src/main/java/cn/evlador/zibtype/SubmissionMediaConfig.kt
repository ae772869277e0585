/*
 * Carries the media settings as plain values: maxMb, maxCount, a types list and revisionLimit.
 */
package cn.evlador.zibtype

data class SubmissionMediaConfig(
    val maxMb: Int,
    val maxCount: Int,
    val types: List<String>,
    val revisionLimit: Int
)

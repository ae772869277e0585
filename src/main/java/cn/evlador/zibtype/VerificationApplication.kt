/*
 * Holds one verification request's type, reason, evidence link, review status and admin note as an
 * immutable value.
 */
package cn.evlador.zibtype

data class VerificationApplication(
    val id: Int,
    val verifyType: String,
    val displayTitle: String,
    val reason: String,
    val evidenceUrl: String,
    val status: String,
    val statusLabel: String,
    val adminNote: String,
    val created: Long,
    val updated: Long,
    val reviewedAt: Long
)

/*
 * Holds one submission as a list entry: its title, status with a display label, category, three
 * timestamps, a rejection reason, and flags for editing, withdrawing and deleting.
 */
package cn.evlador.zibtype

data class SubmissionItem(
    val id: Int,
    val title: String,
    val status: String,
    val statusLabel: String,
    val category: String,
    val updated: Long,
    val submittedAt: Long,
    val publishAt: Long,
    val rejectReason: String,
    val editable: Boolean,
    val withdrawable: Boolean,
    val deletable: Boolean
)

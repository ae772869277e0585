/*
 * Pairs a revision's id, number, source and creation time with the full SubmissionDraft it holds.
 */
package cn.evlador.zibtype

data class SubmissionRevisionDetail(
    val id: Int,
    val number: Int,
    val source: String,
    val created: Long,
    val draft: SubmissionDraft
)

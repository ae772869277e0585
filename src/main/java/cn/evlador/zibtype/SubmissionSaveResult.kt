/*
 * Bundles a SubmissionDraft with a message string as the outcome of a save.
 */
package cn.evlador.zibtype

data class SubmissionSaveResult(
    val draft: SubmissionDraft,
    val message: String
)

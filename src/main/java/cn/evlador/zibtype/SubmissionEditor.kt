/*
 * Bundles one draft with its categories, settings, media configuration, media and revisions as one
 * immutable value.
 */
package cn.evlador.zibtype

data class SubmissionEditor(
    val draft: SubmissionDraft,
    val categories: List<SubmissionCategory>,
    val settings: SubmissionSettings,
    val mediaConfig: SubmissionMediaConfig,
    val media: List<SubmissionMedia>,
    val revisions: List<SubmissionRevision>
)

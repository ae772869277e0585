/*
 * Turns each title string into a copy of the held draft and passes it to onDraftChange.
 */
package cn.evlador.zibtype

internal class DraftTitleChange(
    private val onDraftChange: (SubmissionDraft) -> Unit,
    private val draft: SubmissionDraft,
) : (String) -> Unit {
    // Input longer than 120 characters is ignored.
    override fun invoke(title: String) {
        // A title of exactly 120 characters still passes the check.
        if (title.length <= 120) onDraftChange(draft.copy(title = title))
    }
}

/*
 * Binds one media item to onDelete; invoking it passes that stored item to onDelete.
 */
package cn.evlador.zibtype

private class SubmissionMediaDeleteAction(
    private val onDelete: (SubmissionMedia) -> Unit,
    private val item: SubmissionMedia
) : () -> Unit {
    override fun invoke() {
        onDelete(item)
    }
}

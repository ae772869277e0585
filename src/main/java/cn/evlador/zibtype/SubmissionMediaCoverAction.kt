/*
 * Binds one media item to onCover, so each invocation calls onCover with that item.
 */
package cn.evlador.zibtype

private class SubmissionMediaCoverAction(
    private val onCover: (SubmissionMedia) -> Unit,
    private val item: SubmissionMedia
) : () -> Unit {
    override fun invoke() {
        onCover(item)
    }
}

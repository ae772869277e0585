package cn.evlador.zibtype

// Per-item media actions: each passes its media item to the given callback.
private class SubmissionMediaInsertAction(
    private val onInsert: (SubmissionMedia) -> Unit,
    private val item: SubmissionMedia
) : () -> Unit {
    /**
     * Acts on the item captured at construction, not on a lookup at click time.
     */
    override fun invoke() {
        onInsert(item)
    }
}

/*
 * Invoking it calls onQr with the one media item stored at construction.
 */
package cn.evlador.zibtype

private class SubmissionMediaQrAction(
    private val onQr: (SubmissionMedia) -> Unit,
    private val item: SubmissionMedia
) : () -> Unit {
    override fun invoke() {
        onQr(item)
    }
}

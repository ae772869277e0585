/*
 * Binds one revision to an open callback so it can serve as a no-argument click handler.
 */
package cn.evlador.zibtype

internal class SubmissionRevisionOpenAction(
    private val open: (SubmissionRevision) -> Unit,
    private val revision: SubmissionRevision,
) : () -> Unit {
    override fun invoke(): Unit = open(revision)
}

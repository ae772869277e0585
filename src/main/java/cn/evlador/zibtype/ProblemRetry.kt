/*
 * Retry callback that calls reload with page 1 each time it runs.
 */
package cn.evlador.zibtype

internal class ProblemRetry(
    val reload: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        reload(1)
    }
}

/*
 * Adapts reload to a no-argument action: each call passes 0 to it.
 */
package cn.evlador.zibtype

internal class SubmissionEditorScreenReloadAction(
    private val reload: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        reload(0)
    }
}

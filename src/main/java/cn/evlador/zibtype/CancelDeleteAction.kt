/*
 * Callable that resets the delete target state to null when invoked.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CancelDeleteAction(
    private val deleteTarget: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setDeleteTarget(deleteTarget, null)
    }
}

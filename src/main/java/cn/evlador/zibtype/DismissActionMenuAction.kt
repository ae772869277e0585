/*
 * Callable that resets the action game state to null when invoked.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class DismissActionMenuAction(
    private val actionGame: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setActionGame(actionGame, null)
    }
}

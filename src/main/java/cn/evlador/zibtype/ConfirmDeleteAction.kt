/*
 * Callable that clears the action game and then stores its own game as the delete target, moving
 * the selection from one state to the other.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ConfirmDeleteAction(
    private val game: RomGame,
    private val actionGame: MutableState<RomGame?>,
    private val deleteTarget: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setActionGame(actionGame, null)
        setDeleteTarget(deleteTarget, game)
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ConfirmDeleteAction(
    private val game: RomGame,
    private val actionGameDelegate: MutableState<RomGame?>,
    private val deleteTargetDelegate: MutableState<RomGame?>,
) : () -> Unit {
    /**
     * Only marks the game for deletion; the library is not touched here.
     */
    override fun invoke() {
        setActionGame(actionGameDelegate, null)
        setDeleteTarget(deleteTargetDelegate, game)
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SetActionGame(
    private val game: RomGame,
    private val actionGame: MutableState<RomGame?>
) : () -> Unit {

    /**
     * Marks the game as the target of the game actions.
     */
    override fun invoke() {
        // Replaces any earlier action game; the previous selection is not kept.
        actionGame.value = game
    }
}

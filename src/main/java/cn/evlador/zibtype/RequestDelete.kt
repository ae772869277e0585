package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class RequestDelete(
    private val game: RomGame,
    private val deleteTarget: MutableState<RomGame?>
) : () -> Unit {

    /**
     * Marks the game as the pending delete target.
     */
    override fun invoke() {
        // Only records the target; nothing is deleted here, and a second call replaces the first.
        deleteTarget.value = game
    }
}

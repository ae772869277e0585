/*
 * Callable that deletes its game through the library, reloads the whole game list from it, posts a
 * notice naming the game, and clears the delete target.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class DeleteGameAction(
    private val library: RomLibrary,
    private val game: RomGame,
    private val games: MutableState<List<RomGame>>,
    private val notice: MutableState<String?>,
    private val deleteTarget: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        library.delete(game)
        setGames(games, library.listGames())
        setNotice(notice, "已删除 ${game.title}")
        setDeleteTarget(deleteTarget, null)
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class DeleteGameAction(
    private val library: RomLibrary,
    private val game: RomGame,
    private val gamesDelegate: MutableState<List<RomGame>>,
    private val noticeDelegate: MutableState<String?>,
    private val deleteTargetDelegate: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        library.delete(game)
        // Reloads the list from the library after deleting, so the shown games match what remains
        // stored.
        setGames(gamesDelegate, library.listGames())
        setNotice(noticeDelegate, "已删除 ${game.title}")
        setDeleteTarget(deleteTargetDelegate, null)
    }
}

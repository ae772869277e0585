/*
 * Callable that clears the action game, remembers its game as the save target, and launches the
 * save exporter with the game title plus .sav.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ExportSaveAction(
    private val game: RomGame,
    private val saveExporter: ManagedActivityResultLauncher<String, Uri?>,
    private val actionGame: MutableState<RomGame?>,
    private val saveTarget: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setActionGame(actionGame, null)
        // Stored before launching because the exporter's result only carries a Uri, so the game
        // must already be known when that result arrives.
        setSaveTarget(saveTarget, game)
        saveExporter.launch("${game.title}.sav")
    }
}

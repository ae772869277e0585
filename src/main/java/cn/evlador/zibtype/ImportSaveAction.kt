package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ImportSaveAction(
    private val game: RomGame,
    private val saveImporter: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val actionGame: MutableState<RomGame?>,
    private val saveTarget: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setActionGame(actionGame, null)
        // Stored before launching because the importer's result only carries a Uri, so the game
        // must already be known when that result arrives.
        setSaveTarget(saveTarget, game)
        saveImporter.launch(arrayOf("*/*"))
    }
}

package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ExportSaveAction(
    private val game: RomGame,
    private val saveExporter: ManagedActivityResultLauncher<String, Uri?>,
    private val actionGameDelegate: MutableState<RomGame?>,
    private val saveTargetDelegate: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setActionGame(actionGameDelegate, null)
        setSaveTarget(saveTargetDelegate, game)
        // Suggested file name is the title plus ".sav", e.g. "Abc" gives "Abc.sav".
        saveExporter.launch("${game.title}.sav")
    }
}

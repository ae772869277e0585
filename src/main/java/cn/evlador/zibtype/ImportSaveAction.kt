package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ImportSaveAction(
    private val game: RomGame,
    private val saveImporter: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val actionGameDelegate: MutableState<RomGame?>,
    private val saveTargetDelegate: MutableState<RomGame?>,
) : () -> Unit {
    override fun invoke() {
        setActionGame(actionGameDelegate, null)
        // The target is set before the picker opens, because the picked Uri arrives later, outside
        // this call.
        setSaveTarget(saveTargetDelegate, game)
        saveImporter.launch(arrayOf("*/*"))
    }
}

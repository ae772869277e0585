package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ImportAction(
    private val importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
) : () -> Unit {
    /**
     * Any MIME type is accepted; the launcher returns a list, so several files may come back.
     */
    override fun invoke() {
        importer.launch(arrayOf("*/*"))
    }
}

/*
 * Callback that starts the given activity-result launcher, which returns a list of Uris.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

private class ImportLauncher(
    private val importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
) : () -> Unit {
    override fun invoke() {
        importer.launch(arrayOf("*/*"))
    }
}

/*
 * Click handler that tags the pending upload as "cover" and opens the image picker.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private class CoverPickClick(
    private val imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val uploadTarget: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Written before the launch call, so the cover tag is set whenever a picked image comes
        // back.
        uploadTarget.value = "cover"
        imagePicker.launch("image/*")
    }
}

/*
 * Click handler that tags the pending upload as "avatar" and opens the image picker.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private class AvatarPickClick(
    private val imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val uploadTarget: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Stored before launching, so the tag is already in place when the picker returns.
        uploadTarget.value = "avatar"
        imagePicker.launch("image/*")
    }
}

/*
 * Opens the system photo picker limited to images; the picked URIs are delivered to the callback
 * given when the launcher was created, not returned here.
 */
package cn.evlador.zibtype

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

internal class MomentsImagePickAction(
    private val imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        imagePicker.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }
}

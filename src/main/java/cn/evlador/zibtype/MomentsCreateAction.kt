/*
 * Handles a post submit by marking the upload as started and clearing any old notice. It then
 * hands the trimmed text and selected images to the create function, along with a
 * MomentsCreateCallback that applies the resulting state changes.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class MomentsCreateAction(
    private val create: (
        String,
        List<Uri>,
        (String) -> Unit,
    ) -> Unit,
    private val uploading: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val content: MutableState<String>,
    private val selectedImages: MutableState<List<Uri>>,
    private val composing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Uploading is set before create runs, so labels reading it switch to their in-progress
        // state at once.
        uploading.value = true
        notice.value = null
        create(
            content.value.trim(),
            selectedImages.value,
            MomentsCreateCallback(
                notice = notice,
                uploading = uploading,
                content = content,
                selectedImages = selectedImages,
                composing = composing,
            ),
        )
    }
}

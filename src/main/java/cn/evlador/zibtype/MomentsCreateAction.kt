package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class MomentsCreateAction(
    private val create: (
        String,
        List<Uri>,
        (String) -> Unit,
    ) -> Unit,
    private val uploadingDelegate: MutableState<Boolean>,
    private val noticeDelegate: MutableState<String?>,
    private val contentDelegate: MutableState<String>,
    private val selectedImagesDelegate: MutableState<List<Uri>>,
    private val composingDelegate: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Sets uploading and clears the old notice before calling create, so a stale message never
     * sits beside the in-progress label. The content is trimmed before sending.
     */
    override fun invoke() {
        uploadingDelegate.value = true
        noticeDelegate.value = null
        create(
            contentDelegate.value.trim(),
            selectedImagesDelegate.value,
            MomentsCreateCallback(
                noticeDelegate = noticeDelegate,
                uploadingDelegate = uploadingDelegate,
                contentDelegate = contentDelegate,
                selectedImagesDelegate = selectedImagesDelegate,
                composingDelegate = composingDelegate,
            ),
        )
    }
}

package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class MomentsCreateCallback(
    private val noticeDelegate: MutableState<String?>,
    private val uploadingDelegate: MutableState<Boolean>,
    private val contentDelegate: MutableState<String>,
    private val selectedImagesDelegate: MutableState<List<Uri>>,
    private val composingDelegate: MutableState<Boolean>,
) : (String) -> Unit {
    /**
     * Every result message is shown, and uploading is cleared on any outcome, so a failure doesn't
     * leave the send label stuck in its in-progress text.
     */
    override fun invoke(message: String) {
        noticeDelegate.value = message
        uploadingDelegate.value = false
        // On a successful post, reset and close the composer
        if (message == "动态已发布") {
            contentDelegate.value = ""
            selectedImagesDelegate.value = emptyList()
            composingDelegate.value = false
        }
    }
}

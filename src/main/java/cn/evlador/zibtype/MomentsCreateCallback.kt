/*
 * Completion callback for a post: it shows the message that create reports and ends the uploading
 * state.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class MomentsCreateCallback(
    private val notice: MutableState<String?>,
    private val uploading: MutableState<Boolean>,
    private val content: MutableState<String>,
    private val selectedImages: MutableState<List<Uri>>,
    private val composing: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        notice.value = message
        uploading.value = false
        // On a successful post, reset and close the composer
        if (message == "动态已发布") {
            content.value = ""
            selectedImages.value = emptyList()
            composing.value = false
        }
    }
}

/*
 * Does the same as the close callback: sets the shared preview URL state to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * 关闭图片预览。
 */
internal class NativeArticleBodyPreviewReset(
    private val previewUrl: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        previewUrl.value = null
    }
}

/*
 * Hides the preview by setting the shared URL state to null, which recomposes whatever reads it.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * 关闭图片预览。
 */
internal class NativeArticleBodyPreviewClose(
    private val previewUrl: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        previewUrl.value = null
    }
}

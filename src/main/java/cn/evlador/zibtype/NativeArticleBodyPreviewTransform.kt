/*
 * Copies the current preview scale and offset into a graphics layer, so the image is zoomed and
 * panned when drawn, without changing layout.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * 将预览图的缩放与偏移应用到图层。
 */
internal class NativeArticleBodyPreviewTransform(
    private val previewScale: MutableState<Float>,
    private val previewOffset: MutableState<Offset>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // One scale value drives both axes, which keeps the aspect ratio; for example, 2f doubles
        // both width and height.
        graphicsLayer.scaleX = previewScale.value
        graphicsLayer.scaleY = previewScale.value
        // The offset's x and y are used directly as layer translations in pixels.
        graphicsLayer.translationX = previewOffset.value.x
        graphicsLayer.translationY = previewOffset.value.y
    }
}

/*
 * Text-change handler that stores the images string unchanged, with no length limit.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopReviewImagesChange(
    private val imagesState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        imagesState.value = text
    }
}

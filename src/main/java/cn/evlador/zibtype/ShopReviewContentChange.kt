/*
 * Text-change handler that writes review text into shared state, truncated to 2000 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopReviewContentChange(
    private val contentState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        contentState.value = text.take(2000)
    }
}

/*
 * Submit handler that reads the current rating, content and images from shared state at click time
 * and passes them, in that order, to the submit callback.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** 提交评价内容 */
internal class ShopReviewDialogSubmit(
    private val submit: (Int, String, String) -> Unit,
    private val rating: MutableIntState,
    private val content: MutableState<String>,
    private val images: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        submit(rating.intValue, content.value, images.value)
    }
}

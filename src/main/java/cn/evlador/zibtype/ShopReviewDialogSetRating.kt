/*
 * Click handler that writes its fixed star value into the shared rating state.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState

/** 点击星号写入星级 */
internal class ShopReviewDialogSetRating(
    private val value: Int,
    private val rating: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        rating.intValue = value
    }
}

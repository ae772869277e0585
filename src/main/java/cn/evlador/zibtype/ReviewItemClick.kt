/*
 * Click callback that stores its captured order item into the shared nullable review-item state.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ReviewItemClick(
    private val orderItem: ShopOrderItem,
    private val reviewItem: MutableState<ShopOrderItem?>,
) : () -> Unit {
    override fun invoke() {
        reviewItem.value = orderItem
    }
}

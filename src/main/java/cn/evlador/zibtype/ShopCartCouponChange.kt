/*
 * Handles edits to the coupon field by normalizing the text and discarding any quote priced with
 * the old coupon.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopCartCouponChange(
    private val coupon: MutableState<String>,
    private val currentQuote: MutableState<ShopQuote?>
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Truncation runs after uppercasing, so the stored value stays within 40 characters.
        coupon.value = text.uppercase().take(40)
        currentQuote.value = null
    }
}

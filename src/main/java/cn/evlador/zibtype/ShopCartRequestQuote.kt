/*
 * Starts a quote request for the selected address and current coupon after resetting the shared
 * state. The request lambda receives a ShopCartQuoteResult, which later writes the outcome back
 * into the same states and ends the busy phase.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ShopCartRequestQuote(
    private val requestQuote: (Int, String, (ShopQuote?, String?) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val currentQuote: MutableState<ShopQuote?>,
    private val message: MutableState<String?>,
    private val selectedAddress: MutableIntState,
    private val coupon: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        // Clearing the earlier quote and error before the call keeps old results from showing
        // during the request.
        currentQuote.value = null
        message.value = null
        // Address and coupon are read at call time, so later edits don't change a request already
        // sent.
        requestQuote(
            selectedAddress.intValue,
            coupon.value,
            ShopCartQuoteResult(currentQuote, message, busy)
        )
    }
}

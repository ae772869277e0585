/*
 * Receives a quote request's outcome and writes the quote or error into the shared UI state.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopCartQuoteResult(
    private val currentQuote: MutableState<ShopQuote?>,
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>
) : (ShopQuote?, String?) -> Unit {
    override fun invoke(quote: ShopQuote?, error: String?) {
        currentQuote.value = quote
        message.value = error
        // Busy is cleared on both success and error, so the button label resets after either
        // outcome.
        busy.value = false
    }
}

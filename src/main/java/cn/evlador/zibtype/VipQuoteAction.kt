/*
 * Bundles a plan, the quote function and the shared busy, message, coupon and quote state into a
 * no-argument action that passes them all to requestVipQuote.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class VipQuoteAction(
    private val plan: VipPlan,
    private val quote: (Int, String?, (VipQuote?, String?) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val coupon: MutableState<String>,
    private val currentQuote: MutableState<VipQuote?>,
) : () -> Unit {
    override fun invoke() {
        requestVipQuote(quote, busy, message, coupon, currentQuote, plan)
    }
}

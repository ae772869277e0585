/*
 * Builds a refresh icon button that asks for a new quote for one plan through VipQuoteAction. The
 * button is disabled while busy is true, which the checkout and purchase actions set until their
 * results arrive.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal fun vipQuoteButton(
    plan: VipPlan,
    quote: (Int, String?, (VipQuote?, String?) -> Unit) -> Unit,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    coupon: MutableState<String>,
    currentQuote: MutableState<VipQuote?>,
): @Composable () -> Unit = {
    IconButton(
        VipQuoteAction(plan, quote, busy, message, coupon, currentQuote),
        enabled = !busy.value,
    ) {
        AppIcon("refresh", size = 20.dp, tint = PokeBlue)
    }
}

/*
 * Starts a purchase of one plan. It sets busy, then calls the purchase function with the plan id,
 * the coupon text read at tap time, and a VipPurchaseResultHandler.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class VipPurchaseAction(
    private val purchase: (Int, String?, (String?) -> Unit) -> Unit,
    private val plan: VipPlan,
    private val busy: MutableState<Boolean>,
    private val coupon: MutableState<String>,
    private val message: MutableState<String?>,
    private val selected: MutableState<VipPlan?>,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        purchase(plan.id, coupon.value, VipPurchaseResultHandler(message, busy, selected))
    }
}

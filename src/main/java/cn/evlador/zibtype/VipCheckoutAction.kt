/*
 * Starts a checkout for one plan and payment channel. It first sets busy, then calls the checkout
 * function with the plan id, the coupon text read at tap time and the channel id. It also passes a
 * VipCheckoutResultHandler, which clears busy and opens the returned payment URL.
 */
package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState

internal class VipCheckoutAction(
    private val checkout: (Int, String?, String, (CheckoutResult?, String?) -> Unit) -> Unit,
    private val plan: VipPlan,
    private val channel: PaymentChannel,
    private val busy: MutableState<Boolean>,
    private val coupon: MutableState<String>,
    private val scope: LazyItemScope,
    private val message: MutableState<String?>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Busy is set before the call so that buttons reading it, such as the quote button, stay
        // disabled until the handler clears it.
        busy.value = true
        checkout(
            plan.id,
            coupon.value,
            channel.id,
            VipCheckoutResultHandler(scope, busy, message, context),
        )
    }
}

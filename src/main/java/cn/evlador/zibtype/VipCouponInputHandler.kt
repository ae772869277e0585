/*
 * Stores coupon text as typed, converted to upper case, in the shared coupon state.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class VipCouponInputHandler(private val coupon: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        coupon.value = text.uppercase()
    }
}

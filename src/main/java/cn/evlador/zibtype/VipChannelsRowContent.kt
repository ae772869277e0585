/*
 * Fills a lazy row with one outlined button per channel of a loaded VIP center; tapping a button
 * builds a VipCheckoutAction from the plan, channel and shared busy, coupon and message state,
 * then runs it at once.
 */
package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.MutableState

internal data class VipChannelsRowContent(
  private val state: LoadState<VipCenter>,
  private val checkout: (Int, String?, String, (CheckoutResult?, String?) -> Unit) -> Unit,
  private val plan: VipPlan,
  private val busy: MutableState<Boolean>,
  private val coupon: MutableState<String>,
  private val message: MutableState<String?>,
  private val context: Context,
) : (LazyListScope) -> Unit {
  override fun invoke(lazyRow: LazyListScope) {
    // Precondition: state must already be LoadState.Ready, or this cast throws ClassCastException.
    val channels = (state as LoadState.Ready<VipCenter>).value.channels
    lazyRow.items(channels) { channel ->
      OutlinedButton(
        onClick = { VipCheckoutAction(checkout, plan, channel, busy, coupon, this, message, context)() },
        content = vipChannelLabel(channel),
      )
    }
  }
}

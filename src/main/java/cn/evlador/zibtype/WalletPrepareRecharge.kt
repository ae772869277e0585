/*
 * Resets the recharge form and then opens it. The amount starts at the center's minimum, the first
 * channel is preselected and the message is cleared before the show flag turns on.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class WalletPrepareRecharge(
    private val center: WalletCenter,
    private val amountState: MutableState<String>,
    private val channelState: MutableState<String>,
    private val messageState: MutableState<String>,
    private val showRechargeState: MutableState<Boolean>
) {
    operator fun invoke() {
        amountState.value = center.minimum
        // When there are no channels, the id falls back to an empty string instead of null.
        channelState.value = center.channels.firstOrNull()?.id.orEmpty()
        messageState.value = ""
        showRechargeState.value = true
    }
}

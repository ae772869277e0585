/*
 * Draws one payment channel as a filter chip inside a lazy list item. Every chip reads the same
 * mutable state that holds the chosen channel id, and each click passes its channel and that state
 * to selectWalletChannel.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class WalletChannelChip(
    private val channels: List<PaymentChannel>,
    private val channelState: MutableState<String>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index has to fall inside channels, or the lookup throws IndexOutOfBoundsException.
        val channel = channels[index]
        // The chip is marked selected, and gets the check icon, only when the shared id equals
        // this channel's id.
        val selected = channelState.value == channel.id
        // The click handler is rebuilt only when the channel changes.
        val onClick = remember(channel) { { selectWalletChannel(channel, channelState) } }
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { WalletChannelLabel(channel) },
            leadingIcon = if (selected) SharedComposables.selectedCheckIcon() else null
        )
    }
}

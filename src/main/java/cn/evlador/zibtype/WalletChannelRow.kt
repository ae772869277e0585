/*
 * Fills a lazy row with one chip per channel from the center, all of them bound to the same
 * selected-id state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class WalletChannelRow(
    private val center: WalletCenter,
    private val channelState: MutableState<String>
) {
    operator fun invoke(lazyRow: LazyListScope) {
        val channels = center.channels
        // One chip renderer is built per call and reused for every item, with each item passing
        // only its index.
        val chip = WalletChannelChip(channels, channelState)
        lazyRow.items(channels.size) { index -> chip(this, index) }
    }
}

/*
 * Builds row content showing a payment channel's label, for a RowScope slot such as a button's
 * content.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun vipChannelLabel(channel: PaymentChannel): @Composable RowScope.() -> Unit = {
    Text(channel.label)
}

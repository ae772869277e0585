/*
 * Wraps a back callback in an always-enabled icon button that shows the shared wallet back icon
 * whenever the instance is invoked.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class WalletBackButton(private val back: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = back,
            enabled = true,
            content = SharedComposables.walletBackIcon()
        )
    }
}

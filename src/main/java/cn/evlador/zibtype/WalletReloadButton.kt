/*
 * Runs the given reload callback from an always-enabled refresh icon button. Because invoke
 * extends RowScope, it can only be called from inside a row.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class WalletReloadButton(private val reload: () -> Unit) {
    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = reload,
            enabled = true,
            content = SharedComposables.walletRefreshIcon()
        )
    }
}

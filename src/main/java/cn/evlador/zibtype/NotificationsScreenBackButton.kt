/*
 * Composable content that draws an icon button, using a shared icon composable, whose click calls
 * the supplied back callback.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class NotificationsScreenBackButton(
    private val back: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = back,
            content = SharedComposables.notificationsBackIcon
        )
    }
}

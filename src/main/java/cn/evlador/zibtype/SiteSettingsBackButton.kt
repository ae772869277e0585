/*
 * Icon button for leaving site settings, calling the given back callback when tapped.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class SiteSettingsBackButton(
    private val back: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = back) {
            SharedComposables.siteSettingsBackIcon()
        }
    }
}

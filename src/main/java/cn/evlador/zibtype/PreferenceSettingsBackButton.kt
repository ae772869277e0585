/*
 * Renders an icon button with the auto-mirrored back arrow, which flips in right-to-left layouts,
 * and runs the given back callback when tapped.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class PreferenceSettingsBackButton(
    private val back: () -> Unit
) {
    @Composable
    fun invoke() {
        IconButton(
            onClick = back
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}

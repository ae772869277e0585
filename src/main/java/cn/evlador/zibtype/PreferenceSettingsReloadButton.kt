/*
 * Renders an icon button with the refresh icon that runs the given reload callback when tapped.
 * Invoke is a RowScope extension, so it can only be placed inside a row.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class PreferenceSettingsReloadButton(
    private val reload: () -> Unit
) {
    @Composable
    fun RowScope.invoke() {
        IconButton(
            onClick = reload
        ) {
            Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
        }
    }
}

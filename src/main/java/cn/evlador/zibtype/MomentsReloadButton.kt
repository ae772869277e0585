/*
 * Refresh icon button that calls the reload callback given at construction when tapped.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class MomentsReloadButton(private val reload: () -> Unit) {
    /**
     * Taking a RowScope lets this be called from Row-based content, such as a bar's action slot.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        IconButton(
            onClick = reload,
        ) {
            Icon(Icons.Default.Refresh, contentDescription = "刷新")
        }
    }
}

/*
 * Renders the top bar action: one refresh icon button that reloads the installed titles into
 * shared state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class TopBarActions(
    private val manager: AzaharCiaManager,
    private val scope: CoroutineScope,
    private val titles: MutableState<List<InstalledCiaTitle>>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        IconButton(
            onClick = { refreshCiaTitles(scope, manager, titles) },
            enabled = manager.available && !busy.value,
        ) {
            Icon(Icons.Filled.Refresh, contentDescription = null)
        }
    }

}

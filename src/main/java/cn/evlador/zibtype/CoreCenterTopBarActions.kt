/*
 * Draws the top bar's single refresh icon button from shared Compose state. Clicks go to a
 * CoreCenterRefreshClick built from the same scope, busy flag, notice, manager and manifest. The
 * button stays disabled while busy is true.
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

internal class CoreCenterTopBarActions(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String>,
    private val manager: CoreManager,
    private val manifest: MutableState<CoreManifest>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        IconButton(
            onClick = CoreCenterRefreshClick(scope, busy, notice, manager, manifest),
            enabled = !busy.value
        ) {
            Icon(Icons.Default.Refresh, "刷新清单")
        }
    }
}

/*
 * Top bar refresh button for the social center.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class SocialCenterTopBarActions(
    private val reload: (String) -> Unit,
    private val state: LoadState<SocialCenter>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The action is rebuilt each composition from the current state, so taps reload the loaded
        // section.
        IconButton(onClick = SocialCenterReloadAction(reload, state)) {
            SharedComposables.socialCenterRefreshIcon()
        }
    }
}

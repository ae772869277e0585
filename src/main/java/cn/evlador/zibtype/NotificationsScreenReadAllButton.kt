/*
 * Row content with a text button whose click calls readAll with a callback that writes the
 * reported text into the shared message state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class NotificationsScreenReadAllButton(
    private val readAll: ((String?) -> Unit) -> Unit,
    private val message: MutableState<String?>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The click handler is remembered with readAll as its only key, so a different message
        // state passed later is not picked up until readAll changes.
        TextButton(
            onClick = remember(readAll) { NotificationsScreenReadAllClick(readAll, message) },
            content = SharedComposables.readAllLabel
        )
    }
}

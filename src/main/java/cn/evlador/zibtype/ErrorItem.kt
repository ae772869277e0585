/*
 * Shows a failed feed load's message, with a retry that calls reload for the current filter and
 * page 1.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ErrorItem(
    private val state: LoadState<ForumFeed>,
    private val reload: (String, Int) -> Unit,
    private val filter: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ErrorView(
            (state as LoadState.Failed).message,
            { reload(filter.value, 1) },
        )
    }
}

/*
 * Lazy-list item that shows the failure message of a catalog load, with a retry that reloads page
 * 1.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DexProblemItem(
    private val state: LoadState<PokemonCatalog>,
    private val reload: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ErrorView(
            message = (state as LoadState.Failed).message,
            onRetry = remember(reload) { { reload(1) } },
        )
    }
}

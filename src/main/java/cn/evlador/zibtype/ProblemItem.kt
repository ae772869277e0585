/*
 * Shows the failure message of a load state together with a retry action that reloads page 1.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ProblemItem(
    val state: LoadState<PokedexResourceCatalog>,
    val reload: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Unchecked cast: any state other than LoadState.Failed throws ClassCastException here, so
        // this item must only be built for failed loads.
        val message = (state as LoadState.Failed).message
        // Reuse the same retry callback until reload changes
        val retry = remember(reload) { ProblemRetry(reload) }
        ErrorView(message, retry)
    }
}

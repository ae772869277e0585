/*
 * Calls reload with the filter's text at call time and one below the page of the state captured
 * when the action was built.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

// Loads the page before the currently shown one.
internal class PreviousPageAction(
    private val reload: (String, Int) -> Unit,
    private val state: LoadState<ForumFeed>,
    private val filter: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The cast requires a Ready state; page 3 asks for page 2.
        reload(
            filter.value,
            (state as LoadState.Ready<ForumFeed>).value.page - 1,
        )
    }
}

/*
 * Runs a search for a query captured at construction, so a new instance is needed whenever the
 * typed text changes.
 */
package cn.evlador.zibtype

import androidx.compose.ui.focus.FocusManager

internal class NativeHeroSearch(
    private val query: String,
    private val focusManager: FocusManager,
    private val search: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Empty or whitespace-only text such as "  " does nothing; otherwise focus is cleared
        // before the search callback runs.
        if (query.isNotBlank()) {
            focusManager.clearFocus()
            search(query)
        }
    }
}

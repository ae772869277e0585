/*
 * Click callback that runs search with the query text held at click time, not at construction.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SearchQueryAction(
    private val search: (String) -> Unit,
    private val queryState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
      		search(queryState.value)
      	}
}

/*
 * Copies every edited value from the search field into the shared query state.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class QueryChangeHandler(private val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        query.value = text
    }
}

/*
 * Stores the search text as typed and starts no reload by itself.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

class PokedexQueryChange(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        query.value = text
    }

}

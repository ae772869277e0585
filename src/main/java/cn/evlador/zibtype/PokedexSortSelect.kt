/*
 * Stores the chosen sort key in shared state and starts no reload by itself.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

class PokedexSortSelect(
    private val sort: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        sort.value = value
    }

}

/*
 * Switches the selected version and at once reloads page 1 of Pokémon under the current filters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexVersionSelect(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val selectedVersionId: MutableIntState,
    private val query: MutableState<String>,
    private val type: MutableState<String>,
    private val generation: MutableIntState,
    private val sort: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        selectedVersionId.intValue = id
        // Uses the id argument instead of re-reading selectedVersionId, and trims the query, so "
        // pika " is sent as "pika".
        loadPokemon(id, query.value.trim(), type.value, generation.intValue, sort.value, 1)
    }

}

/*
 * Expands or collapses a generation group and reloads the first page of Pokémon with a matching
 * generation filter. expandedGeneration and generation are always written together, so the open
 * group and the active filter stay equal, and 0 in both means no group is open and no generation
 * is filtered.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexGenerationToggle(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val versionId: Int,
    private val expandedGeneration: MutableIntState,
    private val generation: MutableIntState,
    private val query: MutableState<String>,
    private val type: MutableState<String>,
    private val sort: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Selecting the already expanded generation collapses it and clears the generation filter.
        if (value == expandedGeneration.intValue) {
            expandedGeneration.intValue = 0
            generation.intValue = 0
            loadPokemon(
                versionId,
                query.value.trim(),
                type.value,
                0,
                sort.value,
                1,
            )
        } else {
            // With group 3 open, toggling 5 sets both states to 5 and loads generation 5 from page
            // 1, while toggling 3 takes the branch above.
            expandedGeneration.intValue = value
            generation.intValue = value
            loadPokemon(
                versionId,
                query.value.trim(),
                type.value,
                value,
                sort.value,
                1,
            )
        }
    }

}

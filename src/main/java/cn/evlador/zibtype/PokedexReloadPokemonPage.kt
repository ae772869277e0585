/*
 * Page callback for the Pokémon list: each call hands the version id, the shared query, type,
 * generation and sort holders, and the requested page to reloadPokemon.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexReloadPokemonPage(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val versionId: Int,
    private val query: MutableState<String>,
    private val type: MutableState<String>,
    private val generation: MutableIntState,
    private val sort: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        // The holders are passed as objects, not as their current values.
        reloadPokemon(
            loadPokemon,
            versionId,
            query,
            type,
            generation,
            sort,
            page,
        )
    }

}

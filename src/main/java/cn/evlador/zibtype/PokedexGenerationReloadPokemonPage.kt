package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexGenerationReloadPokemonPage(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val versionId: Int,
    private val query: MutableState<String>,
    private val type: MutableState<String>,
    private val generation: MutableIntState,
    private val sort: MutableState<String>,
) : (Int) -> Unit {
    /**
     * Same as PokedexReloadPokemonPage; the generation filter is read from generation at
     * call time, not taken from any row.
     */
    override fun invoke(page: Int) {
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

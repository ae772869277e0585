package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexReloadPokemonAction(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val versionId: Int,
    private val query: MutableState<String>,
    private val type: MutableState<String>,
    private val generation: MutableIntState,
    private val sort: MutableState<String>,
) : () -> Unit {
    /**
     * Same as PokedexReloadPokemonPage with the page fixed at 1, so this reload never keeps an
     * earlier page offset.
     */
    override fun invoke() {
        reloadPokemon(
            loadPokemon,
            versionId,
            query,
            type,
            generation,
            sort,
            1,
        )
    }

}

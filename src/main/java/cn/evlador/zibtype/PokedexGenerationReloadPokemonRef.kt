package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexGenerationReloadPokemonRef(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val versionId: Int,
    private val queryDelegate: MutableState<String>,
    private val typeDelegate: MutableState<String>,
    private val generationDelegate: MutableIntState,
    private val sortDelegate: MutableState<String>,
) : (Int) -> Unit {
    /**
     * Same as PokedexReloadPokemonRef; the generation filter is read from generationDelegate at
     * call time, not taken from any row.
     */
    override fun invoke(page: Int) {
        reloadPokemon(
            loadPokemon,
            versionId,
            queryDelegate,
            typeDelegate,
            generationDelegate,
            sortDelegate,
            page,
        )
    }

}

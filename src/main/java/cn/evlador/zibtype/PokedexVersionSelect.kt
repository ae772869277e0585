package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexVersionSelect(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val selectedVersionIdDelegate: MutableIntState,
    private val queryDelegate: MutableState<String>,
    private val typeDelegate: MutableState<String>,
    private val generationDelegate: MutableIntState,
    private val sortDelegate: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        selectedVersionIdDelegate.intValue = id
        // Restarts at page 1 so an earlier version's page is never reused; only the query is
        // trimmed, other filters pass as stored.
        loadPokemon(id, queryDelegate.value.trim(), typeDelegate.value, generationDelegate.intValue, sortDelegate.value, 1)
    }

}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

class PokedexResourceFilterChange(
    private val resourceFilter: MutableState<String>,
) : (String) -> Unit {
    /**
     * Stores the filter only; PokedexReloadResourcesPage passes it on the next reload.
     */
    override fun invoke(filter: String) {
        resourceFilter.value = filter
    }

}

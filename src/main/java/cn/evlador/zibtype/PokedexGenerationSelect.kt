package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState

class PokedexGenerationSelect(
    private val generationDelegate: MutableIntState,
) : (Int) -> Unit {
    /**
     * Stores the generation only; nothing reloads until a reload runs.
     */
    override fun invoke(value: Int) {
        generationDelegate.intValue = value
    }

}

/*
 * Writes the chosen generation into the shared filter state and starts no reload by itself.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState

class PokedexGenerationSelect(
    private val generation: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        generation.intValue = value
    }

}

/*
 * Stores the chosen type filter in shared state and starts no reload by itself.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

class PokedexTypeSelect(
    private val type: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        type.value = value
    }

}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexGenerationToggle(
    private val loadPokemon: (Int, String, String, Int, String, Int) -> Unit,
    private val versionId: Int,
    private val expandedGenerationDelegate: MutableIntState,
    private val generationDelegate: MutableIntState,
    private val queryDelegate: MutableState<String>,
    private val typeDelegate: MutableState<String>,
    private val sortDelegate: MutableState<String>,
) : (Int) -> Unit {
    /**
     * Only one generation is expanded at a time, and the expanded one is always also the active
     * filter.
     */
    override fun invoke(value: Int) {
        // Selecting the already expanded generation collapses it and clears the generation filter.
        if (value == expandedGenerationDelegate.intValue) {
            // A value of 0 while nothing is expanded also lands here and reloads without a
            // generation filter.
            expandedGenerationDelegate.intValue = 0
            generationDelegate.intValue = 0
            loadPokemon(
                versionId,
                queryDelegate.value.trim(),
                typeDelegate.value,
                0,
                sortDelegate.value,
                1,
            )
        } else {
            // Replaces any previously expanded generation and its filter, then reloads from page
            // 1.
            expandedGenerationDelegate.intValue = value
            generationDelegate.intValue = value
            loadPokemon(
                versionId,
                queryDelegate.value.trim(),
                typeDelegate.value,
                value,
                sortDelegate.value,
                1,
            )
        }
    }

}

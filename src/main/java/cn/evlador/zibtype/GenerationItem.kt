/*
 * Lazy-list item that draws one generation card, filling it with catalog data only when that
 * generation is the expanded one.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class GenerationItem(
    private val items: List<PokedexGeneration>,
    private val expandedGeneration: Int,
    private val catalog: PokemonCatalog,
    private val refreshing: Boolean,
    private val open: (PokemonCard) -> Unit,
    private val reload: (Int) -> Unit,
    private val toggleGeneration: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws IndexOutOfBoundsException unless 0 <= index < items.size.
        val generation = items[index]
        // For example, with expandedGeneration 3, generation 3 gets the catalog items of
        // generation 3 and the catalog's page and pages, and is busy while refreshing; any other
        // generation gets an empty list, page 1 of 1, and is never busy.
        val generationCatalog = if (expandedGeneration == generation.generation) {
            catalog.items.filter { it.generation == generation.generation }
        } else {
            emptyList()
        }
        DexGenerationCard(
            generation = generation,
            expanded = expandedGeneration == generation.generation,
            busy = expandedGeneration == generation.generation && refreshing,
            items = generationCatalog,
            page = if (expandedGeneration == generation.generation) catalog.page else 1,
            pages = if (expandedGeneration == generation.generation) catalog.pages else 1,
            onClick = PokedexGenerationToggleAction(toggleGeneration, generation),
            onOpen = open,
            onPage = reload,
        )
    }
}

/*
 * Lazy-list item that renders the card at a given index of items as a list row.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PokemonCardItem(
    private val items: List<PokemonCard>,
    private val open: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws IndexOutOfBoundsException unless 0 <= index < items.size.
        val card = items[index]
        PokemonListItem(
            pokemon = card,
            onClick = PokedexCardOpenAction(open, card),
        )
    }
}

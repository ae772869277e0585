package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class PokemonCardItem(
    private val items: List<PokemonCard>,
    private val open: (PokemonCard) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be inside items.
        val card = items[index]
        PokemonListItem(
            pokemon = card,
            onClick = OpenCardAction(open, card),
        )
    }
}

package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class DetailIdentityItem(
    private val detail: PokedexDetail,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Header row built only from detail.pokemon.
        PokemonIdentity(detail.pokemon)
    }
}

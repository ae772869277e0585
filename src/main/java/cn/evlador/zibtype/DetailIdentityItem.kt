/*
 * Lazy-list item that renders PokemonIdentity for the pokemon held by the given detail.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DetailIdentityItem(
    private val detail: PokedexDetail,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PokemonIdentity(detail.pokemon)
    }
}

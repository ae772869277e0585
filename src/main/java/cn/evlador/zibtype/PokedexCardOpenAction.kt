/*
 * Binds one card so a no-argument callback opens it by id.
 */
package cn.evlador.zibtype

class PokedexCardOpenAction(
    private val open: (Int) -> Unit,
    private val item: PokemonCard,
) : () -> Unit {
    override fun invoke() {
        open(item.id)
    }

}

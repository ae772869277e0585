/*
 * Click handler that passes the evolution member's card id to openPokemon.
 */
package cn.evlador.zibtype

internal class OpenEvolutionAction(
    private val openPokemon: (Int) -> Unit,
    private val evolution: EvolutionMember,
) : () -> Unit {
    override fun invoke() {
        openPokemon(evolution.card.id)
    }
}

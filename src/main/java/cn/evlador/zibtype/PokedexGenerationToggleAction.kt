/*
 * Binds one generation row so a no-argument click toggles its generation.
 */
package cn.evlador.zibtype

class PokedexGenerationToggleAction(
    private val toggleGeneration: (Int) -> Unit,
    private val row: PokedexGeneration,
) : () -> Unit {
    override fun invoke() {
        toggleGeneration(row.generation)
    }

}

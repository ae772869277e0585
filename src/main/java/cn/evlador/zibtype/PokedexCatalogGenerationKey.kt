/*
 * Maps a PokedexGeneration row to its generation number, returned as Any.
 */
package cn.evlador.zibtype

object PokedexCatalogGenerationKey : (PokedexGeneration) -> Any {
    override fun invoke(value: PokedexGeneration): Any {
        return value.generation
    }

}

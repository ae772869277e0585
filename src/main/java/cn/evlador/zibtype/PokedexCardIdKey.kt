/*
 * Maps a PokemonCard to its id, returned as Any.
 */
package cn.evlador.zibtype

object PokedexCardIdKey : (PokemonCard) -> Any {
    override fun invoke(value: PokemonCard): Any {
        return value.id
    }

}

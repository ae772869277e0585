package cn.evlador.zibtype

/**
 * Ids must be unique in the list, since lazy lists reject duplicate keys.
 */
internal object GameIdKey : (RomGame) -> String {

    /**
     * Uses the game id as the lazy list key.
     */
    override fun invoke(game: RomGame): String = game.id
}

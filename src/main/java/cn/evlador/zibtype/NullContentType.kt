package cn.evlador.zibtype

/**
 * Returning null gives every row the same content type, so any row can be reused for any game.
 */
internal object NullContentType : (Any?) -> Nothing? {

    /**
     * Gives every game row a null content type.
     */
    override fun invoke(game: Any?): Nothing? = null
}

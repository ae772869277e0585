package cn.evlador.zibtype

/**
 * Returning null gives every row the same content type, so any row can be reused for any item.
 */
internal object NullContentType : (Any?) -> Nothing? {

    /**
     * Gives every row a null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

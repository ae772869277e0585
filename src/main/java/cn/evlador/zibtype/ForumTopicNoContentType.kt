package cn.evlador.zibtype

// Default content type for lazy list items: none.
object ForumTopicNoContentType : (Any?) -> Nothing? {
    /**
     * The return type Nothing? allows only null, so every item gets the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

package cn.evlador.zibtype

// Default content type of the media list items: none for every item.
private class SubmissionMediaNullContentType : (Any?) -> Nothing?{
    /**
     * Null for every item puts all items in one shared content type.
     */
    override fun invoke(item: Any?) = null
}

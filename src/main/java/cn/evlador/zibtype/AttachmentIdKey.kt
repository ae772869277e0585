package cn.evlador.zibtype

// Key of the attachment list: the attachment id.
internal object AttachmentIdKey : (ForumAttachment) -> Any {
    /**
     * Ids must be unique within the list, because the LazyRow throws on duplicate keys.
     */
    override fun invoke(attachment: ForumAttachment): Any {
        return attachment.id
    }
}

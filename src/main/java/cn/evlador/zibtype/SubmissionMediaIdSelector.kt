package cn.evlador.zibtype

// Item key for the media list: the media id.
private class SubmissionMediaIdSelector : (SubmissionMedia) -> Any{
    override fun invoke(media: SubmissionMedia): Any {
        // Ids must be unique in the list; Compose rejects duplicate item keys.
        return media.id
    }
}

package cn.evlador.zibtype

// Item key for the author's post list
object PostIdSelector : (PostSummary) -> Any {
    /**
     * Lazy lists reject duplicate keys, so post ids must be unique.
     */
    override fun invoke(post: PostSummary): Any {
        return post.id
    }
}

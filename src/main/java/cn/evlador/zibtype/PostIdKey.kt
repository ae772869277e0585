/*
 * Lazy-list key function that identifies each post summary by its id.
 */
package cn.evlador.zibtype

internal object PostIdKey : (PostSummary) -> Any {
    override fun invoke(post: PostSummary): Any {
        return post.id
    }
}

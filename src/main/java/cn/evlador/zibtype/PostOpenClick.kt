/*
 * Click handler passing the stored post's id to openPost.
 */
package cn.evlador.zibtype

internal class PostOpenClick(
    private val openPost: (Int) -> Unit,
    private val post: PostSummary,
) : () -> Unit {
    override fun invoke() {
        openPost(post.id)
    }
}

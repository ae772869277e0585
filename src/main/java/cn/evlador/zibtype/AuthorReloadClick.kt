package cn.evlador.zibtype

/**
 * Click handler that reloads for the post's author, skipping non-positive ids.
 */
internal class AuthorReloadClick(
    private val post: PostSummary,
    private val reload: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // An author id of 0 or below never triggers a reload.
        if (post.author.id > 0) reload(post.author.id)
    }
}

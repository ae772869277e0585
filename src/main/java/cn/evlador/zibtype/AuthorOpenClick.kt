package cn.evlador.zibtype

/**
 * Click handler that opens the post's author, skipping non-positive ids.
 */
internal class AuthorOpenClick(
    private val post: PostSummary,
    private val openAuthor: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // An author id of 0 or below never opens an author page.
        if (post.author.id > 0) openAuthor(post.author.id)
    }
}

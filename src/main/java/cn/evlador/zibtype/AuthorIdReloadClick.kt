/*
 * Click handler passing the stored author's id to the reload callback.
 */
package cn.evlador.zibtype

internal class AuthorIdReloadClick(
    private val reload: (Int) -> Unit,
    private val author: PublicAuthor,
) : () -> Unit {
    override fun invoke() {
        reload(author.id)
    }
}

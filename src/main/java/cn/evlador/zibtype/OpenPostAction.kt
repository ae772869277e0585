/*
 * Click callback that opens the captured post by passing its id to open.
 */
package cn.evlador.zibtype

internal class OpenPostAction(
    private val open: (Int) -> Unit,
    private val post: PostSummary
) : () -> Unit {
    override fun invoke() {
      		open(post.id)
      	}
}

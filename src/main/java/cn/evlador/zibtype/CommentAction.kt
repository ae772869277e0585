/*
 * Adapts vm.comment into a six-argument function, passing author, email, website, text, parent id
 * and the completion callback through unchanged.
 */
package cn.evlador.zibtype

internal class CommentAction(private val vm: AppViewModel) :
  (String, String, String, String, Int, (String?) -> Unit) -> Unit {
  override fun invoke(
    author: String,
    email: String,
    website: String,
    text: String,
    parentId: Int,
    done: (String?) -> Unit
  ) = vm.comment(author, email, website, text, parentId, done)
}

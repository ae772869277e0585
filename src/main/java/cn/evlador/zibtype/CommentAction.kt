package cn.evlador.zibtype

internal class CommentAction(private val vm: AppViewModel) :
  (String, String, String, String, Int, (String?) -> Unit) -> Unit {
  /**
   * Argument order matches vm.comment exactly; the four String parameters would swap silently if
   * reordered.
   */
  override fun invoke(
    token: String,
    content: String,
    parent: String,
    mode: String,
    postId: Int,
    onDone: (String?) -> Unit
  ) = vm.comment(token, content, parent, mode, postId, onDone)
}

/*
 * Sends the trimmed draft through submitComment, passing the reply target's id or 0 when none is
 * set, and keeps busy true until the callback arrives.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CommentSubmitAction(
    private val submitComment: (String, Int, (String?) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val commentError: MutableState<String?>,
    private val content: MutableState<String>,
    private val replyTarget: MutableState<MomentComment?>
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        commentError.value = null
        submitComment(
            content.value.trim(),
            replyTarget.value?.id ?: 0
        ) { error ->
            busy.value = false
            commentError.value = error
            // A null error means success; on failure the draft and reply target are left as they
            // were.
            if (error == null) {
                content.value = ""
                replyTarget.value = null
            }
        }
    }
}

/*
 * Starts a reply submission. It marks the state as busy, then calls submitReply with the trimmed
 * content, the reply target's id and a result handler bound to the same states.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ForumTopicSubmitAction(
    private val submitReply: (String, Int, (String?) -> Unit) -> Unit,
    private val busyState: MutableState<Boolean>,
    private val contentState: MutableState<String>,
    private val replyTargetState: MutableState<ForumReply?>,
    private val messageState: MutableState<String?>,
    private val composerOpenState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Busy is set before the call; in this code, ForumTopicSubmitResultHandler is what clears
        // it.
        setForumTopicBusy(busyState, true)
        // When there is no reply target, the id is sent as 0.
        submitReply(
            forumTopicContent(contentState).trim(),
            forumTopicReplyTarget(replyTargetState)?.id ?: 0,
            ForumTopicSubmitResultHandler(
                busyState,
                messageState,
                contentState,
                replyTargetState,
                composerOpenState,
            ),
        )
    }
}

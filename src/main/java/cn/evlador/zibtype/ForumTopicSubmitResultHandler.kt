/*
 * Applies the outcome of a reply submission. It clears the busy flag and shows the returned
 * message; if the message reads as a success, it also empties the content, drops the reply target
 * and closes the composer.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ForumTopicSubmitResultHandler(
    private val busyState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
    private val contentState: MutableState<String>,
    private val replyTargetState: MutableState<ForumReply?>,
    private val composerOpenState: MutableState<Boolean>,
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        setForumTopicBusy(busyState, false)
        setForumTopicMessage(messageState, message)
        // A successful submit is recognised by the wording of the result message.
        if (message?.contains("成功") == true || message?.contains("已") == true) {
            setForumTopicContent(contentState, "")
            setForumTopicReplyTarget(replyTargetState, null)
            setForumTopicComposerOpen(composerOpenState, false)
        }
    }
}

/*
 * Stores edited text in the content state only when it is at most 5,000 characters long. Longer
 * input is dropped and the previous text is kept.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ForumTopicContentChangeHandler(
    private val contentState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.length <= 5_000) {
            setForumTopicContent(contentState, text)
        }
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * An edit over the limit leaves the previous title unchanged rather than truncating it.
 */
internal class ForumComposerTitleChange(private val title: MutableState<String>) : (String) -> Unit {
    // Input longer than 120 characters is ignored.
    override fun invoke(text: String) { if (text.length <= 120) title.value = text }
}

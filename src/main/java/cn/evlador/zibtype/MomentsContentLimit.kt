/*
 * Stores edited text only when it has at most 2000 characters; longer edits are ignored entirely.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class MomentsContentLimit(
    private val content: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.length <= 2000) content.value = text
    }
}

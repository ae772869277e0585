/*
 * A callback that opens the quick comment by setting its flag to true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShowQuickCommentAction(private val showQuickComment: MutableState<Boolean>): () -> Unit {
    override fun invoke() { showQuickComment.value = true }
}

/*
 * A callback that opens the article contents by setting its flag to true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ShowArticleContentsAction(private val showArticleContents: MutableState<Boolean>): () -> Unit {
    override fun invoke() { showArticleContents.value = true }
}

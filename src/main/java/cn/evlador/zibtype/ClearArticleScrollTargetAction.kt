/*
 * A callback that resets the article scroll target to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ClearArticleScrollTargetAction(private val articleScrollTarget: MutableState<Int?>): () -> Unit {
    override fun invoke() { articleScrollTarget.value = null }
}

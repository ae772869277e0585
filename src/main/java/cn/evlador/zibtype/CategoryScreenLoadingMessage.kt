/*
 * Passes fixed article-loading text with the loading flag set to ExploreMessage, as a lazy-list
 * item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.CategoryScreenLoadingMessage() {
    ExploreMessage(
        message = "正在加载文章…",
        loading = true,
    )
}

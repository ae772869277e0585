/*
 * Shows a loading indicator as a lazy list item, labelled with the section's title.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LoadingItem(private val section: ForumSection) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LoadingView("正在加载${section.title}")
    }
}

/*
 * Shows the shared EmptyView with a fixed no-submissions message as a lazy-list item slot.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val emptySubmissionsItem: @Composable LazyItemScope.() -> Unit = {
    EmptyView("当前筛选下没有投稿")
}

/*
 * Shows EmptyView with a fixed no-favourite-themes message as a lazy-list item slot.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val noFavouriteThemesItem: @Composable LazyItemScope.() -> Unit = {
    EmptyView("还没有收藏社区主题")
}

/*
 * Adds one lazy-row item per order type, and all of them share the same selected-type state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class OrderTypeRowContent(
    private val orderType: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Each pair is a key and its display label, shown in this order.
        listOf("all" to "全部", "article" to "文章", "vip" to "会员", "shop" to "商城", "recharge" to "充值")
            .forEach { lazyRow.item { OrderTypeChip(it, orderType) } }
    }
}

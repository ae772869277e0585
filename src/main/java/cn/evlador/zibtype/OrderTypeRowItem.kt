/*
 * Draws the order-type filter as a horizontal lazy row whose items come from OrderTypeRowContent,
 * all over the shared selected-type state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class OrderTypeRowItem(private val orderType: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The content is remembered, so recompositions reuse one instance that keeps the first
        // orderType state it was given.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            content = remember { OrderTypeRowContent(orderType) },
        )
    }
}

/*
 * Renders one cart row inside a lazy list by taking the item at the given index and placing its
 * card in a full-width white Surface with 8dp rounded corners. The callbacks and the shared states
 * for removal, busy flag, message and current quote go straight through to ShopCartItemCard, so
 * the row keeps no state of its own.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ShopCartItemContent(
    index: Int,
    items: List<ShopCartItem>,
    updateCart: (ShopCartItem, Int, MutableState<Boolean>) -> Unit,
    removeItemState: MutableState<ShopCartItem?>,
    busyState: MutableState<Boolean>,
    messageState: MutableState<String?>,
    currentQuoteState: MutableState<ShopQuote?>
) {
    // The index must lie within items, or List.get throws IndexOutOfBoundsException.
    val item = items[index]
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.White
    ) {
        ShopCartItemCard(
            item = item,
            updateCart = updateCart,
            removeItemState = removeItemState,
            busyState = busyState,
            messageState = messageState,
            currentQuoteState = currentQuoteState
        )
    }
}

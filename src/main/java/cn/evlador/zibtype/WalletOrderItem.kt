/*
 * Draws one order as a full-width white card with 8dp rounded corners. It hands the order, the
 * shared resume callback, the busy flag, the message state and the context to WalletOrderDetail.
 */
package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WalletOrderItem(
  private val items: List<AppOrder>,
  private val resume: (Int, (CheckoutResult?, String) -> Unit) -> Unit,
  private val busy: MutableState<Boolean>,
  private val message: MutableState<String>,
  private val context: Context
) {
  @Composable
  fun LazyItemScope.Content(index: Int) {
    // The index must fall within items; WalletLazyContent builds this with the same filtered list
    // whose size it gives to items, so indices stay in range.
    val order = items[index]
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
      WalletOrderDetail(order, resume, busy, message, context)
    }
  }
}

/*
 * Draws one ledger entry as a full-width white card with 8dp rounded corners, then hands the
 * parsed amount and the entry to WalletLedgerDetail.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WalletLedgerItem(private val items: List<WalletLog>) {
  @Composable
  fun LazyItemScope.Content(index: Int) {
    val entry = items[index]
    // An amount that does not parse becomes 0.0, so "12.5" gives 12.5 and "abc" gives 0.0.
    val amount = entry.amount.toDoubleOrNull() ?: 0.0
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
      WalletLedgerDetail(amount, entry)
    }
  }
}

/*
 * Fills a lazy list for the wallet screen: a summary header, the tab row, then either ledger
 * entries or orders filtered by type. The tab and order-type states are read while the list is
 * built, so each run of invoke follows their current values.
 */
package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class WalletLazyContent(
  private val data: WalletCenter,
  private val amount: MutableState<String>,
  private val channel: MutableState<String>,
  private val message: MutableState<String>,
  private val showRecharge: MutableState<Boolean>,
  private val tab: MutableIntState,
  private val orderType: MutableState<String>,
  private val resume: (Int, (CheckoutResult?, String) -> Unit) -> Unit,
  private val busy: MutableState<Boolean>,
  private val context: Context
) : (LazyListScope) -> Unit {
  override fun invoke(listScope: LazyListScope) {
    listScope.item { WalletSummaryHeader(data, amount, channel, message, showRecharge) }
    listScope.item(content = walletTabItem(tab, data))
    // Tab 0 lists ledger entries, and any other tab value lists orders. Orders are all kept when
    // orderType is "all"; otherwise only orders whose type equals it are kept, so two matching
    // orders out of five give two rows.
    when (tab.intValue) {
      // An empty ledger adds a message item, and items with size 0 then adds no rows.
      0 -> { if (data.ledger.isEmpty()) listScope.item { EmptyLedgerMessage() }; listScope.items(data.ledger.size, key = ItemKeyAt(WalletLogIdKey, data.ledger), contentType = ItemContentTypeAt(NullContentType, data.ledger), itemContent = { index -> with(WalletLedgerItem(data.ledger)) { Content(index) } }) }
      else -> { listScope.item { OrderTypeRowItem(orderType)(this) }; val selectedType = orderType.value; val orders = data.orders.filter { selectedType == "all" || it.type == selectedType }; if (orders.isEmpty()) listScope.item { EmptyOrdersMessage() }; listScope.items(orders.size, key = ItemKeyAt(OrderIdSelector, orders), contentType = ItemContentTypeAt(NullContentType, orders), itemContent = { index -> with(WalletOrderItem(orders, resume, busy, message, context)) { Content(index) } }) }
    }
  }
}

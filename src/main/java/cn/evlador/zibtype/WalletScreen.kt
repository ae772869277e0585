package cn.evlador.zibtype

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The wallet: balance and order summary with the recharge button, then the ledger or the orders
 * by type (an unpaid order can be paid again); the recharge form opens as a dialog.
 */
@Composable
internal fun WalletScreen(vm: AppViewModel, state: LoadState<WalletCenter>) {
    val context = LocalContext.current
    val amount = remember { mutableStateOf("") }
    val channel = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val showRecharge = remember { mutableStateOf(false) }
    val tab = remember { mutableIntStateOf(0) }
    val orderType = remember { mutableStateOf("all") }
    val busy = remember { mutableStateOf(false) }
    val resume: (Int, (CheckoutResult?, String) -> Unit) -> Unit = { id, done -> vm.resumeOrder(id) { result, error -> done(result, error ?: "已打开收银台，请完成支付") } }
    BackHandler(onBack = vm::closeWallet)
    CommercePage("我的钱包", { WalletBackButton(vm::closeWallet)() }, actions = {
        with(WalletReloadButton(vm::openWallet)) { invoke() }
    }) {
        when (state) {
            LoadState.Loading -> LoadingView("正在加载钱包")
            is LoadState.Failed -> ErrorView(state.message, vm::openWallet)
            is LoadState.Ready -> {
                val data = state.value
                LazyColumn(
                    Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = WalletLazyContent(data, amount, channel, message, showRecharge, tab, orderType, resume, busy, context),
                )
                if (showRecharge.value) RechargeDialog(vm, data, amount, channel, message, showRecharge, busy, context)
            }
        }
    }
}

@Composable
private fun RechargeDialog(
    vm: AppViewModel,
    data: WalletCenter,
    amount: MutableState<String>,
    channel: MutableState<String>,
    message: MutableState<String>,
    showRecharge: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    context: Context,
) {
    AlertDialog(
        onDismissRequest = { showRecharge.value = false },
        title = { Text("余额充值") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    amount.value, { amount.value = it.take(10) }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text("充值金额") }, supportingText = { Text("¥${data.minimum} - ¥${data.maximum}") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
                Text("支付方式", color = ZibColors.MutedInk, fontSize = 12.sp)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { WalletChannelRow(data, channel)(this) }
                val handler = CheckoutResultHandler(this, busy, message, context)
                Button(
                    onClick = {
                        busy.value = true
                        vm.recharge(amount.value.trim(), channel.value) { result, error ->
                            if (result != null) showRecharge.value = false
                            handler(result, error ?: "已打开收银台，请完成支付")
                        }
                    },
                    Modifier.fillMaxWidth(), enabled = !busy.value,
                ) { Text(if (busy.value) "处理中" else "去支付") }
                if (message.value.isNotBlank()) Text(message.value, color = BrandRed, fontSize = 13.sp)
            }
        },
        confirmButton = { TextButton({ showRecharge.value = false }) { Text("取消") } },
    )
}

@Composable
internal fun LazyItemScope.WalletSummaryHeader(
    data: WalletCenter,
    amount: MutableState<String>,
    channel: MutableState<String>,
    message: MutableState<String>,
    showRecharge: MutableState<Boolean>,
) {
    CommerceCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("账户余额", color = ZibColors.MutedInk, fontSize = 13.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("¥${data.user.balance}", fontWeight = FontWeight.Bold, fontSize = 26.sp, color = Ink, modifier = Modifier.weight(1f))
                if (data.paymentEnabled) Button({ WalletPrepareRecharge(data, amount, channel, message, showRecharge)() }) { Text("立即充值") }
            }
            Text("积分 ${data.user.points}", color = ZibColors.MutedInk, fontSize = 12.sp)
            val summary = data.summary
            Text("订单 ${summary.orders} · 已支付 ${summary.paid} · 待支付 ${summary.pending} · 累计消费 ¥${summary.spent}", color = ZibColors.MutedInk, fontSize = 12.sp)
            if (message.value.isNotBlank() && !showRecharge.value) Text(message.value, color = BrandRed, fontSize = 13.sp)
        }
    }
}

@Composable
internal fun WalletOrdersTabLabel(data: WalletCenter) {
    Text("订单 ${data.summary.orders}")
}

@Composable
internal fun EmptyLedgerMessage() {
    EmptyView("暂无资金记录")
}

@Composable
internal fun EmptyOrdersMessage() {
    EmptyView("暂无订单")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OrderTypeChip(entry: Pair<String, String>, orderType: MutableState<String>) {
    FilterChip(orderType.value == entry.first, { orderType.value = entry.first }, { Text(entry.second) })
}

@Composable
internal fun WalletLedgerDetail(amount: Double, entry: WalletLog) {
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(entry.description, fontWeight = FontWeight.SemiBold)
            Text("余额 ¥${entry.balanceAfter}", color = ZibColors.MutedInk, fontSize = 12.sp)
        }
        Text(if (amount >= 0) "+¥%.2f".format(amount) else "-¥%.2f".format(-amount), color = if (amount >= 0) Color(0xFF2E7D32) else BrandRed, fontWeight = FontWeight.Bold)
    }
}

/** An order of any kind; an unpaid one that the site lets resume gets the button that opens its checkout again. */
@Composable
internal fun WalletOrderDetail(
    order: AppOrder,
    resume: (Int, (CheckoutResult?, String) -> Unit) -> Unit,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
    context: Context,
) {
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(order.title, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text(order.statusLabel, color = shopStatusColor(order.status), fontSize = 13.sp)
        }
        Text("${order.typeLabel} · ¥${order.amount} · ${order.payment}", color = ZibColors.MutedInk, fontSize = 12.sp)
        Text(order.orderNo, color = ZibColors.MutedInk, fontSize = 11.sp)
        if (order.checkoutMessage.isNotBlank()) Text(order.checkoutMessage, color = BrandRed, fontSize = 12.sp)
        if (order.resumable) OutlinedButton(CheckoutStarter(resume, order, busy, this, message, context), enabled = !busy.value) { Text("继续支付") }
    }
}

internal fun selectWalletChannel(channel: PaymentChannel, state: MutableState<String>) {
    state.value = channel.id
}

@Composable
internal fun WalletChannelLabel(channel: PaymentChannel) {
    Text(channel.label)
}

/** The result of a payment check (PaymentNotice); dismissing it clears it. */
@Composable
internal fun PaymentNoticeDialog(notice: PaymentNotice, dismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text(notice.title) },
        text = { Text(notice.message) },
        confirmButton = { TextButton(dismiss) { Text("知道了") } },
    )
}

package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val store = SiteStore(application)
    private val api = ZibTypeApi(store)

    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    val detail: StateFlow<LoadState<PostDetail>?> = _detail
    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _notifications = MutableStateFlow<LoadState<NotificationFeed>?>(null)
    private val _vip = MutableStateFlow<LoadState<VipCenter>?>(null)
    private val _pointsShop = MutableStateFlow<LoadState<PointsShop>?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _shopProduct = MutableStateFlow<LoadState<ShopProductDetail>?>(null)
    private val _shopOrder = MutableStateFlow<LoadState<ShopOrderDetail>?>(null)
    private val _wallet = MutableStateFlow<LoadState<WalletCenter>?>(null)
    private val _privateInbox = MutableStateFlow<LoadState<PrivateInbox>?>(null)
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>?>(null)
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)
    private val _accountSecurity = MutableStateFlow<LoadState<AccountSecurityCenter>?>(null)
    private val _preferenceSettings = MutableStateFlow<LoadState<PreferenceSettings>?>(null)
    private val _socialCenter = MutableStateFlow<LoadState<SocialCenter>?>(null)
    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)
    private val _authorRelations = MutableStateFlow<LoadState<AuthorRelationFeed>?>(null)
    private val _moments = MutableStateFlow<LoadState<MomentFeed>?>(null)
    private val _paymentNotice = MutableStateFlow<PaymentNotice?>(null)
    private var paymentCheckRunning = false


    // 根据返回地址中的订单号在应用内确认支付状态。
    fun handlePaymentReturn(uri: Uri) {
        if (uri.host != "payment-return") return
        // Uppercased before validation, so a lowercase order number in the return address is still
        // accepted.
        val orderNo = uri.getQueryParameter("order").orEmpty().uppercase()
        if (!PaymentStateMachine.isValidOrderNo(orderNo)) {
            _paymentNotice.value = PaymentNotice("无法确认支付", "返回地址缺少有效订单号，请从钱包或订单页刷新状态。")
            return
        }
        // The return address carries only the order number, so the payment type saved earlier for
        // the pending order is kept.
        store.savePendingPayment(orderNo, store.pendingPaymentType)
        checkPendingPayment(explicit = true)
    }

    fun resumePendingPayment() {
        // A non-explicit check shows a notice only once the order reaches a final outcome.
        if (store.pendingPaymentOrder.isNotBlank()) checkPendingPayment(explicit = false)
    }

    fun clearPaymentNotice() {
        _paymentNotice.value = null
    }

    // 只有拿到支付地址且订单号有效时才记录待确认订单。
    private fun rememberExternalPayment(orderNo: String, type: String, checkoutUrl: String) {
        if (checkoutUrl.isNotBlank() && PaymentStateMachine.isValidOrderNo(orderNo)) {
            store.savePendingPayment(orderNo, type)
        }
    }

    private fun checkPendingPayment(explicit: Boolean) {
        val orderNo = store.pendingPaymentOrder
        // Only one status query runs at a time; a second return or resume while one is in flight
        // is dropped, not queued.
        if (paymentCheckRunning || !PaymentStateMachine.isValidOrderNo(orderNo)) return
        paymentCheckRunning = true
        viewModelScope.launch {
            runCatching { api.orderStatus(orderNo) }
                .onSuccess { applyPaymentStatus(it, explicit) }
                .onFailure {
                    // Background resumes fail silently; only a return from the payment page shows
                    // the error.
                    if (explicit) {
                        // 查询失败时保留待确认订单，之后仍可继续确认。
                        _paymentNotice.value = PaymentNotice("支付状态查询失败", it.message ?: "网络请求失败，请稍后重试。")
                    }
                }
            // Reset after both success and failure, so a failed query never blocks the next check.
            paymentCheckRunning = false
        }
    }

    private fun applyPaymentStatus(status: PaymentStatusResult, explicit: Boolean) {
        _user.value = status.user
        val decision = PaymentStateMachine.decide(
            status.status,
            status.checkoutStatus,
            status.checkoutType.ifBlank { store.pendingPaymentType },
        )
        val type = decision.type
        when (decision.outcome) {
            PaymentOutcome.COMPLETED -> {
                // Cleared before refreshing pages, so a later resume does not confirm the same
                // order again.
                store.clearPendingPayment()
                if (type == "shop") {
                    // Product and order detail are dropped so they reload with the paid state.
                    _shopProduct.value = null
                    _shopOrder.value = null
                    openShop("orders")
                } else if (type == "vip") openVip() else openWallet()
                _paymentNotice.value = PaymentNotice(
                    "支付成功",
                    if (type == "shop") "商城订单已支付，订单列表已刷新。" else if (type == "vip") "会员订单已支付，权益状态已刷新。" else "充值已经到账，钱包余额已刷新。",
                )
            }
            PaymentOutcome.PAID_BUT_CHECKOUT_FAILED -> {
                store.clearPendingPayment()
                _paymentNotice.value = PaymentNotice(
                    "支付已到账",
                    status.checkoutMessage.ifBlank { "业务结算尚未完成，款项已进入账户余额，可使用余额重试。" },
                )
                openWallet()
            }
            PaymentOutcome.TERMINAL_FAILURE -> {
                store.clearPendingPayment()
                _paymentNotice.value = PaymentNotice("支付未完成", "订单状态为 ${status.status}，未确认成功支付。")
            }
            // The pending order stays stored, so the next resume or return queries it again.
            PaymentOutcome.PENDING -> if (explicit) {
                _paymentNotice.value = PaymentNotice("正在确认支付", "网关结果尚未到达，客户端会在下次返回时继续刷新。")
            }
        }
    }


    private fun clearAuthenticatedState() {
        // 清除所有与登录账号相关的缓存状态。
        _user.value = null
        _notifications.value = null
        _vip.value = null
        _pointsShop.value = null
        _shop.value = null
        _shopProduct.value = null
        _shopOrder.value = null
        _wallet.value = null
        _privateInbox.value = null
        _privateThread.value = null
        _submissionCenter.value = null
        _submissionEditor.value = null
        _accountSecurity.value = null
        _preferenceSettings.value = null
        _socialCenter.value = null
        _authorPage.value = null
        _authorRelations.value = null
        _moments.value = null
    }
}

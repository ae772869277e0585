package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(BuildConfig.API_BASE_URL, application)
    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _wallet = MutableStateFlow<LoadState<WalletCenter>?>(null)
    val wallet: StateFlow<LoadState<WalletCenter>?> = _wallet
    private val _privateInbox = MutableStateFlow<LoadState<PrivateInbox>?>(null)
    val privateInbox: StateFlow<LoadState<PrivateInbox>?> = _privateInbox
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    val privateThread: StateFlow<LoadState<PrivateThread>?> = _privateThread

    /**
     * Reloads only the account part of an already loaded shop center; does nothing
     * while the shop is not ready, and keeps the old state if the request fails.
     */
    private fun refreshShopAccount() {
        val current = (_shop.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.shopAccount() }
                .onSuccess { _shop.value = LoadState.Ready(current.copy(account = it)) }
        }
    }

    fun openWallet() {
        _wallet.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.wallet() }.onSuccess {
                // The wallet response also replaces the cached user profile.
                _wallet.value = LoadState.Ready(it); _user.value = it.user
            }.onFailure { _wallet.value = LoadState.Failed(it.message ?: "钱包加载失败") }
        }
    }

    /**
     * Null means closed, which is distinct from Loading.
     */
    fun closeWallet() { _wallet.value = null }

    /**
     * The callback runs once, with either the result or an error message, never both.
     */
    fun recharge(amount: String, channel: String, done: (CheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.recharge(amount, channel) }.onSuccess {
                // The payment is recorded before the caller gets the result.
                rememberExternalPayment(it.orderNo, "wallet", it.checkoutUrl)
                done(it, null)
            }.onFailure { done(null, it.message ?: "充值订单创建失败") }
        }
    }

    fun resumeOrder(orderId: Int, done: (CheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.resumeOrder(orderId) }.onSuccess {
                // Resumed orders are recorded under the same "wallet" kind as new recharges.
                rememberExternalPayment(it.orderNo, "wallet", it.checkoutUrl)
                done(it, null)
            }.onFailure { done(null, it.message ?: "订单无法继续支付") }
        }
    }


}

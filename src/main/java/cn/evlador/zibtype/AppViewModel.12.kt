package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(application)
    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _shopOrder = MutableStateFlow<LoadState<ShopOrderDetail>?>(null)

    fun checkoutShop(method: String, addressId: Int, coupon: String, channel: String, done: (ShopCheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.checkoutShop(method, addressId, coupon, channel) }
                .onSuccess {
                    // Runs for every successful checkout, including one with a blank checkout URL.
                    rememberExternalPayment(it.orderNo, "shop", it.checkoutUrl)
                    done(it, null)
                    // No external checkout page: the order is settled, so refresh the profile and show orders
                    if (it.checkoutUrl.isBlank()) {
                        // A failed profile refresh is ignored, and the orders view opens either
                        // way.
                        runCatching { api.me() }.onSuccess { profile -> _user.value = profile }
                        openShop("orders")
                    }
                }
                .onFailure { done(null, it.message ?: "商城结算失败") }
        }
    }

    fun openShopOrder(id: Int) {
        // Set before launching, so the loading state shows at once; with overlapping calls,
        // whichever request finishes last decides the result.
        _shopOrder.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.shopOrder(id) }
                .onSuccess { _shopOrder.value = LoadState.Ready(it) }
                .onFailure { _shopOrder.value = LoadState.Failed(it.message ?: "商城订单加载失败") }
        }
    }

    fun closeShopOrder() {
        _shopOrder.value = null
    }

    fun refundShopOrder(orderId: Int, reason: String, detail: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.refundShopOrder(orderId, reason, detail) }
                .onSuccess {
                    // The server's returned order replaces the open detail before the caller hears
                    // back.
                    _shopOrder.value = LoadState.Ready(it.order)
                    done(it.message)
                    refreshShopAccount()
                }
                .onFailure { done(it.message ?: "退款申请提交失败") }
        }
    }

    fun reviewShopItem(orderItemId: Int, rating: Int, content: String, images: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.reviewShopItem(orderItemId, rating, content, images) }
                .onSuccess {
                    _shopOrder.value = LoadState.Ready(it.order)
                    done(it.message)
                    refreshShopAccount()
                }
                .onFailure { done(it.message ?: "商品评价提交失败") }
        }
    }

    /**
     * The count goes to the catalog and the items to the account in one emission, so observers
     * never see the two disagree.
     */
    private fun updateShopCartState(cart: List<ShopCartItem>, count: Int) {
        // Only a loaded shop is patched; when the shop is null, loading or failed, the cart change
        // is dropped and the next full load supplies it.
        val current = (_shop.value as? LoadState.Ready)?.value ?: return
        _shop.value = LoadState.Ready(
            current.copy(
                catalog = current.catalog.copy(count = count),
                account = current.account.copy(cart = cart)
            )
        )
    }

    private fun updateShopAddresses(addresses: List<ShopAddress>) {
        val current = (_shop.value as? LoadState.Ready)?.value ?: return
        _shop.value = LoadState.Ready(
            current.copy(account = current.account.copy(addresses = addresses))
        )
    }

}

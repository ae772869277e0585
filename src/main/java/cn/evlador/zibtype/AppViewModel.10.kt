package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val playerState = PlayerPlaybackState(application)
    private var api = ZibTypeApi(playerState = playerState)

    private val _user: MutableStateFlow<UserProfile>
    /**
     * null means the points shop is closed; LoadState covers the loading, ready and failed phases
     * while it is open.
     */
    private val _pointsShop = MutableStateFlow<LoadState<PointsShop>?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _shopProduct = MutableStateFlow<LoadState<ShopProductDetail>?>(null)
    private val _shopOrder = MutableStateFlow<LoadState<ShopOrderDetail>?>(null)

    val pointsShop: StateFlow<LoadState<PointsShop>?> = _pointsShop
    val shop: StateFlow<LoadState<ShopCenter>?> = _shop
    
    // ─────────── VIP ───────────

    fun purchaseVip(planId: Int, coupon: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.purchaseVip(planId, coupon) }
                .onSuccess {
                    _user.value = it.user
                    done(it.message)
                    // done has already been called by this point, so the reload runs after the
                    // caller's callback.
                    openVip()
                }.onFailure { done(it.message ?: "购买失败") }
        }
    }

    fun checkoutVip(planId: Int, coupon: String, channel: String, done: (CheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.checkoutVip(planId, coupon, channel) }
                .onSuccess {
                    // The order is recorded before done is called.
                    rememberExternalPayment(it.orderNo, "vip", it.checkoutUrl)
                    done(it, null)
                }.onFailure { done(null, it.message ?: "收银台创建失败") }
        }
    }

    // ─────────── 积分商城 ───────────

    fun openPointsShop() {
        _pointsShop.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.pointsShop() }
                .onSuccess { _pointsShop.value = LoadState.Ready(it) }
                .onFailure { _pointsShop.value = LoadState.Failed(it.message ?: "积分商城加载失败") }
        }
    }

    fun closePointsShop() {
        _pointsShop.value = null
    }

    fun redeemPoints(productId: Int, quantity: Int, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.redeemPoints(productId, quantity) }
                .onSuccess {
                    _user.value = it.user
                    done(it.message)
                    // Reloading sets the state non-null, so a shop closed while the redeem was in
                    // flight opens again.
                    openPointsShop()
                }.onFailure { done(it.message ?: "兑换失败") }
        }
    }

    // ─────────── 商城 ───────────
    
    fun openShop(section: String = "products") {
        _shop.value = LoadState.Loading
        viewModelScope.launch {
            runCatching {
                // The two requests run one after the other, and if either fails the whole load is
                // Failed.
                val catalog = api.shop()
                val account = api.shopAccount()
                ShopCenter(catalog = catalog, account = account, section = section)
            }.onSuccess { _shop.value = LoadState.Ready(it) }
                .onFailure { _shop.value = LoadState.Failed(it.message ?: "商城加载失败") }
        }
    }

    fun closeShop() {
        // Product and order detail are cleared too, so none survives into the next opening.
        _shop.value = null
        _shopProduct.value = null
        _shopOrder.value = null
    }

    fun selectShopSection(section: String) {
        (_shop.value as? LoadState.Ready)?.value?.let {
            _shop.value = LoadState.Ready(it.copy(section = section))
        }
    }

}

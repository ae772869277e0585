package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// This file shows part 11 of 18 of the AppViewModel class. This part holds the
// shop-related actions: opening and closing a product, managing the cart, saving
// and deleting addresses, and requesting a price quote. It calls these members,
// declared in other parts:
//   private fun updateShopCartState(cart: List<ShopCartItem>, count: Int)
//   private fun updateShopAddresses(addresses: List<ShopAddress>)
class AppViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A lambda is passed instead of a token value, so the token is read from zib each time the
     * lambda is invoked, not fixed when the view model is built.
     */
    private val api = ZibTypeApi { zib.getToken() }

    val detail: StateFlow<LoadState<PostDetail>> = _detail.asStateFlow()  // 详情页状态

    /**
     * Null means no product is open and is distinct from Loading or Failed. Opening sets Loading
     * before the request starts, and a failure with no exception message falls back to a fixed
     * text.
     */
    private val _shopProduct = MutableStateFlow<LoadState<ShopProductDetail>?>(null)  // 当前选中商品
    /**
     * This is a read-only view. Only openShopProduct and closeShopProduct change it.
     */
    val shopProduct: StateFlow<LoadState<ShopProductDetail>?> = _shopProduct.asStateFlow()

    // 打开商品详情。
    fun openShopProduct(id: Int) { _shopProduct.value = LoadState.Loading; viewModelScope.launch { runCatching { api.shopProduct(id) }.onSuccess { _shopProduct.value = LoadState.Ready(it) }.onFailure { _shopProduct.value = LoadState.Failed(it.message ?: "商品详情加载失败") } } }
    // 关闭详情。
    fun closeShopProduct() { _shopProduct.value = null }
    // 加入购物车。
    fun addShopCart(productId: Int, skuId: Int, quantity: Int, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.addShopCart(productId, skuId, quantity) }.onSuccess { updateShopCartState(it.cart, it.count); done(it.message) }.onFailure { done(it.message ?: "加入购物车失败") } } }
    // 购物车数量更新。
    fun updateShopCart(cartId: Int, quantity: Int, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.updateShopCart(cartId, quantity) }.onSuccess { updateShopCartState(it.cart, it.count); done(it.message) }.onFailure { done(it.message ?: "购物车更新失败") } } }
    // 保存地址并刷新。
    fun saveShopAddress(address: ShopAddress, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.saveShopAddress(address) }.onSuccess { updateShopAddresses(it.addresses); done(it.message) }.onFailure { done(it.message ?: "收货地址保存失败") } } }

    // 删除地址。
    fun deleteShopAddress(id: Int, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.deleteShopAddress(id) }.onSuccess { updateShopAddresses(it.addresses); done(it.message) }.onFailure { done(it.message ?: "收货地址删除失败") } } }
    // 询价。
    fun quoteShop(addressId: Int, coupon: String, done: (ShopQuote?, String?) -> Unit) { viewModelScope.launch { runCatching { api.shopQuote(addressId, coupon) }.onSuccess { done(it, null) }.onFailure { done(null, it.message ?: "订单试算失败") } } }
}

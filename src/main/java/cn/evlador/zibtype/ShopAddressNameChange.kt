package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ShopAddressNameChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Keeps the first 80 characters; longer input is cut, not rejected.
        state.value = state.value.copy(name = value.take(80))
    }
}

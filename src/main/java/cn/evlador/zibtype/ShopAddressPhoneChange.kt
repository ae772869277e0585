/*
 * Stores typed text as the phone, keeping only its first 32 characters of any kind.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressPhoneChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(phone = value.take(32))
    }
}

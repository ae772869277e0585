/*
 * Stores typed text as the address district, keeping only its first 80 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressDistrictChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(district = value.take(80))
    }
}

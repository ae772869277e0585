/*
 * Stores typed text as the province, keeping only its first 80 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressProvinceChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(province = value.take(80))
    }
}

/*
 * Stores typed text as the address city, keeping only its first 80 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressCityChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(city = value.take(80))
    }
}

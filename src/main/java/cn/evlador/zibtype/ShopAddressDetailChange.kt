/*
 * Stores typed text as the address detail field, keeping only its first 300 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressDetailChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(address = value.take(300))
    }
}

/*
 * Stores typed text as the postal code, keeping only its first 20 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressZipChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(postalCode = value.take(20))
    }
}

/*
 * Stores typed text as the recipient, keeping only its first 80 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressNameChange(private val state: MutableState<ShopAddress>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = state.value.copy(recipient = value.take(80))
    }
}

/*
 * Writes a copy of the held address whose isDefault takes the given flag.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressDefaultChange(private val state: MutableState<ShopAddress>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = state.value.copy(isDefault = value)
    }
}

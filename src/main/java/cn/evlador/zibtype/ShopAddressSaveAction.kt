/*
 * Save callback that reads the address state when invoked and passes its current value to save.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressSaveAction(
    private val save: (ShopAddress) -> Unit,
    private val valueState: MutableState<ShopAddress>
) : () -> Unit {
    override fun invoke() {
        save(valueState.value)
    }
}

/*
 * Selects one address by storing its id and drops the current quote, which was priced for the
 * previous selection.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ShopCartSelectAddress(
    private val address: ShopAddress,
    private val selectedAddress: MutableIntState,
    private val currentQuote: MutableState<ShopQuote?>
) : () -> Unit {
    override fun invoke() {
        selectedAddress.intValue = address.id
        currentQuote.value = null
    }
}

/*
 * A callable that raises the shared quantity by one up to 99, so a quantity of 99 stays 99.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState

internal class IncreaseQuantityAction(
    private val quantity: MutableIntState
) : () -> Unit {

    override fun invoke() {
        if (quantity.intValue < 99) quantity.intValue++
    }
}

/*
 * A callable that lowers the shared quantity by one but never below 1, so a quantity of 1 stays 1.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState

internal class DecreaseQuantityAction(
    private val quantity: MutableIntState
) : () -> Unit {

    override fun invoke() {
        if (quantity.intValue > 1) quantity.intValue--
    }
}

/*
 * Clears the pending delete target by setting the shared state to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressClearDeleteTarget(private val deleteTarget: MutableState<ShopAddress?>) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = null
    }
}

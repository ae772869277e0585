/*
 * Clears the chosen VIP plan by setting the shared selection state to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class VipClearSelectionAction(private val selected: MutableState<VipPlan?>) : () -> Unit {
    override fun invoke() {
        selected.value = null
    }
}

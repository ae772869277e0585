/*
 * Opens the editor for a new address: editing is set to null first, then showEditor is set true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressNewOpen(
    private val editing: MutableState<ShopAddress?>,
    private val showEditor: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editing.value = null
        showEditor.value = true
    }
}

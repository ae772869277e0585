/*
 * Starts deleting one address: clears the delete target, sets busy, then calls delete with the
 * address id and a ShopAddressDeleteDone callback.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressDeleteConfirm(
    private val delete: (Int, (String?) -> Unit) -> Unit,
    private val address: ShopAddress,
    private val deleteTarget: MutableState<ShopAddress?>,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = null
        busy.value = true
        delete(address.id, ShopAddressDeleteDone(message, busy))
    }
}

/*
 * Stores the callback's text, possibly null, in message and sets busy back to false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressDeleteDone(
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        message.value = value
        busy.value = false
    }
}

/*
 * Save callback that stores the given text, possibly null, in message, clears busy and closes the
 * editor by setting showEditor false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ShopAddressSaveDone(
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val showEditor: MutableState<Boolean>
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        message.value = value
        busy.value = false
        showEditor.value = false
    }
}

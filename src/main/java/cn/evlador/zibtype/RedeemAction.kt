/*
 * Starts a redemption of the chosen product and quantity, and keeps busy true until the callback
 * reports back.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class RedeemAction(
    private val redeem: (Int, Int, (String?) -> Unit) -> Unit,
    private val product: PointsProduct,
    private val busy: MutableState<Boolean>,
    private val quantity: MutableIntState,
    private val message: MutableState<String?>,
    private val selected: MutableState<PointsProduct?>
) : () -> Unit {

    override fun invoke() {
        busy.value = true
        redeem(product.id, quantity.intValue) { text ->
            busy.value = false
            message.value = text
            // Only a reply containing 成功 clears the selection. A null reply or any other text
            // keeps the selection but is still shown as the message.
            if (text?.contains("成功") == true) selected.value = null
        }
    }
}

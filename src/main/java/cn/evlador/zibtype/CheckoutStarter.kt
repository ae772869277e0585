/*
 * Starts checkout for one order: marks it busy, then passes the order id and a result handler to
 * resume.
 */
package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class CheckoutStarter(
    private val resume: (Int, (CheckoutResult?, String) -> Unit) -> Unit,
    private val order: AppOrder,
    private val busy: MutableState<Boolean>,
    private val scope: ColumnScope,
    private val message: MutableState<String>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Set before resume is called, so a reply that arrives at once can set busy back to false
        // and not be overwritten.
        busy.value = true
        resume(order.id, CheckoutResultHandler(scope, busy, message, context))
    }
}

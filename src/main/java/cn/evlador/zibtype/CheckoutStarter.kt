package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda

internal class CheckoutStarter(
    private val resume: (Int, (CheckoutResult?, String) -> Unit) -> Unit,
    private val order: AppOrder,
    private val busyDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val thisColumn: ColumnScope,
    private val messageDelegate: androidx.compose.runtime.MutableState<String>,
    private val context: Context,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Busy is set before resume. If resume calls back at once, the handler's reset still runs
        // after this and wins.
        busyDelegate.value = true
        resume(order.id, CheckoutResultHandler(thisColumn, busyDelegate, messageDelegate, context))
    }
}

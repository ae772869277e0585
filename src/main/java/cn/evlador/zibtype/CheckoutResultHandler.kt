package cn.evlador.zibtype

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda

internal class CheckoutResultHandler(
    private val thisColumn: ColumnScope,
    private val busyDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val messageDelegate: androidx.compose.runtime.MutableState<String>,
    private val context: Context,
) : Lambda<Unit>(2), (CheckoutResult?, String) -> Unit {
    override fun invoke(result: CheckoutResult?, s: String) {
        // Busy is cleared first, so the UI unlocks even when there is no URL or the launch fails.
        busyDelegate.value = false
        // The message is shown even when result is null.
        messageDelegate.value = s
        // Opens the checkout page when one was returned; a failure to launch is told in the message
        result?.checkoutUrl?.takeIf { it.isNotBlank() }?.let { url ->
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                .onFailure { messageDelegate.value = "无法打开支付页面" }
        }
    }
}

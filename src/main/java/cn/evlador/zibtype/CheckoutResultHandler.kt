package cn.evlador.zibtype

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class CheckoutResultHandler(
    private val scope: ColumnScope,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val context: Context,
) : (CheckoutResult?, String) -> Unit {
    override fun invoke(result: CheckoutResult?, text: String) {
        // Busy is cleared first, so the UI unlocks even when there is no URL or the launch fails.
        busy.value = false
        // The message is shown even when result is null.
        message.value = text
        // Opens the checkout page when one was returned; a failure to launch is told in the message
        result?.checkoutUrl?.takeIf { it.isNotBlank() }?.let { url ->
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                .onFailure { message.value = "无法打开支付页面" }
        }
    }
}

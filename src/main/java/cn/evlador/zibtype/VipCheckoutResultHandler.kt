package cn.evlador.zibtype

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState

internal class VipCheckoutResultHandler(
    private val scope: LazyItemScope,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val context: Context,
) : (CheckoutResult?, String?) -> Unit {
    override fun invoke(result: CheckoutResult?, error: String?) {
        // Busy is always cleared and message always overwritten, so a result with a null error
        // clears an earlier error.
        busy.value = false
        message.value = error
        // Opens the checkout page only for a non-blank URL; a failed launch, such as no app
        // handling the URL, is told in the message.
        result?.checkoutUrl?.takeIf(String::isNotBlank)?.let { url ->
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                .onFailure { message.value = "无法打开支付页面" }
        }
    }
}

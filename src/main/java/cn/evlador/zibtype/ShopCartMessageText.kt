/*
 * Shows the cart status message as 12sp text. The message is read from messageState through
 * shopCartMessageValue, and a missing message shows as empty text.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.ShopCartMessageText(messageState: MutableState<String?>) {
    val message = shopCartMessageValue(messageState) ?: ""
    // The message gets the theme's error color if it contains any of the three listed substrings
    // anywhere, and the primary color otherwise.
    val color =
        if (
            shopCartMessageValue(messageState)!!.contains("失败") ||
            shopCartMessageValue(messageState)!!.contains("不足") ||
            shopCartMessageValue(messageState)!!.contains("错误")
        ) {
            MaterialTheme.colorScheme.error
        } else {
            MaterialTheme.colorScheme.primary
        }
    Text(
        text = message,
        color = color,
        fontSize = 12.sp
    )
}

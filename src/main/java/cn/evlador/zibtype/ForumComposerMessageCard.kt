/*
 * Shows a status message as a full-width rounded card in a lazy list item, with a red or green
 * palette chosen only by whether the text contains either of two marker substrings.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ForumComposerMessageCard(private val message: String) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            shape = RoundedCornerShape(8.dp),
            color = if (message.contains("失败") || message.contains("不能")) Color(0xFFFFEBEE) else Color(0xFFEAF6EC),
        ) {
            // This repeats the background's substring test, so text and surface colours always
            // switch together; a message with neither marker gets green text on a green surface.
            Text(message, color = if (message.contains("失败") || message.contains("不能")) BrandRed else Color(0xFF2E7D32), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp))
        }
    }
}

/*
 * Draws a text message as a full-width card inside a lazy list item. It uses the theme's small
 * shape and fixed colors for the background and the text.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NoticeCard(private val message: String) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The colors are hard-coded hex values, not taken from MaterialTheme. They stay the same
        // whatever theme is active.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.small,
            color = Color(0xFFFFF4E5)
        ) {
            // The padding sits on the Text inside the Surface, so the card background fills the
            // padded area around the message.
            Text(
                message,
                Modifier.padding(12.dp),
                color = Color(0xFF7A5200),
                fontSize = 12.sp
            )
        }
    }
}

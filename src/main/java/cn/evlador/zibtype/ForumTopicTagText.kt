/*
 * Draws one tag label as small grey text with a hash sign in front.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ForumTopicTagText(private val tag: String) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // The padding sits on the text itself, so it sets the chip's inner spacing around the
        // label.
        Text(
            "# $tag",
            Modifier.padding(horizontal = 9.dp, vertical = 5.dp),
            color = Color(0xFF6F737A),
            fontSize = 11.sp
        )
    }
}

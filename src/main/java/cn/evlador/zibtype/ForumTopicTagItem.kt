/*
 * Draws the tag at a list index as a small rounded grey chip and leaves the label itself to
 * ForumTopicTagText.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ForumTopicTagItem(private val items: List<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, otherwise the lookup throws.
        val tag = items[index]
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = Color(0xFFF3F4F6)
        ) { ForumTopicTagText(tag)() }
    }
}

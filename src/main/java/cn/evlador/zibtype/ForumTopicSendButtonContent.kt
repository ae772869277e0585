/*
 * Draws the inside of a send button row: an 18 dp send icon, a 7 dp gap, and a text label that
 * follows the busy state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.ForumTopicSendButtonContent(busyState: MutableState<Boolean>) {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Send,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.width(7.dp))
    // While busy, the label reads 发布中 ("publishing"); otherwise it reads 发布回复 ("post reply").
    // Because the state is read here, the label recomposes whenever the flag flips.
    Text(if (forumTopicBusy(busyState)) "发布中" else "发布回复")
}

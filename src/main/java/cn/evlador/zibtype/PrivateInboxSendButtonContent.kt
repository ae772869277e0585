/*
 * Fills the send button with a 17dp send icon, a 6dp gap and a label. The label switches to its
 * in-progress text while busy is true, which PrivateInboxSendAction sets and
 * PrivateInboxSendCallback clears.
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

internal class PrivateInboxSendButtonContent(
    private val busyState: MutableState<Boolean>
) {
    @Composable
    fun RowScope.invoke() {
        Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null, modifier = Modifier.size(17.dp))
        Spacer(Modifier.width(6.dp))
        // Reading busyState here makes the label recompose when sending starts or ends.
        Text(text = if (busyState.value) "发送中" else "发送")
    }
}

/*
 * Label for the post button: a send icon, a gap, then text that switches wording while uploading
 * is true. MomentsCreateAction sets that flag to true, and MomentsCreateCallback sets it back to
 * false, when they are given the same state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.foundation.layout.Spacer

internal class MomentsSendLabel(
    private val uploading: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = null,
            modifier = Modifier.size(17.dp),
        )
        Spacer(modifier = Modifier.width(7.dp))
        // Reading uploading.value during composition subscribes this label, so it recomposes when
        // the flag flips.
        Text(text = if (uploading.value) "发布中…" else "发布")
    }
}

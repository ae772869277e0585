/*
 * Shows the message length against the 2000-character limit, for example "120 / 2000", and
 * recomposes whenever the content state changes.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PrivateInboxCounter(
    private val contentState: MutableState<String>
) {
    @Composable
    fun invoke() {
        Text(
            text = "${contentState.value.length} / 2000"
        )
    }
}

/*
 * Shows the send button's text, which is the remaining seconds (such as "42s") while the countdown
 * is above zero, and otherwise the send label.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class SendButtonLabel(
    private val countdownState: MutableIntState
) {

    @Composable
    fun invoke(scope: RowScope) {
        Text(if (countdownState.intValue > 0) "${countdownState.intValue}s" else "发送")
    }
}

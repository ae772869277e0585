/*
 * Label for the send-code button: while countdown is above zero it shows the remaining seconds, so
 * 42 reads "42s"; at zero or below it shows the send text.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class SendCodeLabel(
    private val countdown: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
        text = if (countdown.intValue > 0) {
                "${countdown.intValue}s"
            } else {
                "发送"
            },
    )
    }
}

/*
 * Shows the redeem button text, which switches to 兑换中 while busy is true.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class RedeemButtonLabel(
    private val busy: MutableState<Boolean>
) {

    @Composable
    fun RowScope.Content() {
        // Reading busy.value during composition makes the label recompose whenever busy changes.
        Text(if (busy.value) "兑换中" else "确认兑换")
    }
}

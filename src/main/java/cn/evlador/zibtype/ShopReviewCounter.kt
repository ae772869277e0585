/*
 * Shows review length out of 2000, reading the state the content handler truncates, so it updates
 * per edit.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ShopReviewCounter(
    private val contentState: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "${contentState.value.length} / 2000",
        )
    }
}

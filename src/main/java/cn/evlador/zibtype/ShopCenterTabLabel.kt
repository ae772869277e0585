/*
 * Shows a tab's label, taken from the second element of its pair, as plain text.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ShopCenterTabLabel {
    private val tab: Pair<String, String>

    @Composable
    fun invoke() {
        Text(tab.second)
    }

    internal constructor(tab: Pair<String, String>) {
        this.tab = tab
    }
}

/*
 * Lays out the icon and label of a quote-calculation button inside a row, and switches the label
 * while a request is running.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.ShopCartCalculateButtonContent(
    busy: MutableState<Boolean>,
) {
    // A null content description leaves the icon unlabelled for accessibility, so the text next to
    // it carries the meaning.
    Icon(Icons.Default.Calculate, null)
    Spacer(Modifier.width(6.dp))
    // Reading busy.value during composition makes the label recompose whenever the shared flag
    // flips.
    Text(if (busy.value) "计算中" else "计算应付金额")
}

/*
 * Draws the import button's row content: an 18dp spinner or add icon, a 6dp gap, then a label,
 * with both the graphic and the label switched by the shared busy flag.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.ImportButtonContent(busy: MutableState<Boolean>) {
    // The spinner is sized 18dp like the icon, so swapping one for the other keeps the same slot.
    if (isBusy(busy)) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Icon(Icons.Default.Add, null, Modifier.size(18.dp))
    }
    Spacer(Modifier.width(6.dp))
    // Reads the busy flag again, so the label switches together with the icon.
    Text(if (isBusy(busy)) "导入中" else "导入")
}

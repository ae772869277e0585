/*
 * Renders the contents of an update-check row, switching between an in-progress and an idle look
 * on the update state's checking flag.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SiteSettingsUpdateRow(
    private val update: AppUpdateState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // While checking, an 18 dp spinner with a 2 dp stroke takes the place of the update icon.
        if (update.checking) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            Icon(Icons.Default.SystemUpdate, contentDescription = null)
        }
        // Fixed 8 dp gap between the indicator and the label.
        Spacer(Modifier.width(8.dp))
        Text(text = if (update.checking) "正在检查..." else "检查更新")
    }
}

/*
 * Renders a close icon whose screen-reader label says it clears the search text.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun CategoryScreenClearSearchIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "清除搜索",
        modifier = Modifier.size(18.dp),
    )
}

/*
 * Renders a small close icon whose screen-reader label says it cancels the keyword filter.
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
private fun CategoryScreenClearKeywordIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "取消关键词筛选",
        modifier = Modifier.size(16.dp),
    )
}

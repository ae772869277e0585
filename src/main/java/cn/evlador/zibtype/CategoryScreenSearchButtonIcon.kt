/*
 * Renders a forward-arrow icon labelled for screen readers as search; the auto-mirrored variant
 * flips it in right-to-left layouts.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun CategoryScreenSearchButtonIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
        contentDescription = "搜索",
    )
}

package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun CategoryScreenSearchIcon() {
    // The null content description makes screen readers treat this search glyph as decorative.
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}

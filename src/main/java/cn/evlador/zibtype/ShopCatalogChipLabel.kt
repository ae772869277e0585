/*
 * Shows a catalog chip's label, which is the second value of its pair.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ShopCatalogChipLabel(entry: Pair<String, String>) {
    Text(entry.second)
}

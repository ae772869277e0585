/*
 * Picks a tab's icon from the first element of its pair and draws it without a content
 * description.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ShopCenterTabIcon {
    private val tab: Pair<String, String>

    @Composable
    fun invoke() {
        // Matching is exact, so any unlisted key, such as a first element of "home" or "Cart",
        // falls back to the storefront icon.
        val icon = when (tab.first) {
            "orders" -> Icons.Default.ReceiptLong
            "cart" -> Icons.Default.ShoppingCart
            "addresses" -> Icons.Default.LocationOn
            else -> Icons.Default.Storefront
        }
        Icon(icon, null)
    }

    internal constructor(tab: Pair<String, String>) {
        this.tab = tab
    }
}

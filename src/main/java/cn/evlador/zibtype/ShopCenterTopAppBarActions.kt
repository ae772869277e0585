/*
 * Fills an action row with an optional cart button and a refresh button. With a center present,
 * the cart icon opens the "cart" section via selectSection and wears a count badge; refresh always
 * comes last and runs reload.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ShopCenterTopAppBarActions {
    private val center: ShopCenter?
    private val reload: () -> Unit
    private val selectSection: (String) -> Unit

    @Composable
    fun invoke(scope: RowScope) {
        // Copying the property into a local lets the null check smart-cast it inside the lambdas.
        val center = center
        if (center != null) {
            BadgedBox(
                badge = {
                    // The cart badge is only shown while the cart holds something
                    if (center.catalog.cartCount > 0) Badge {
                        Text(center.catalog.cartCount.toString())
                    }
                }
            ) {
                IconButton({ selectSection("cart") }) {
                    Icon(Icons.Default.ShoppingCart, null)
                }
            }
        }
        // Shown whether or not a center exists, so reloading stays possible when it is null.
        IconButton(reload) {
            Icon(Icons.Default.Refresh, null)
        }
    }

    internal constructor(center: ShopCenter?, reload: () -> Unit, selectSection: (String) -> Unit) {
        this.center = center
        this.reload = reload
        this.selectSection = selectSection
    }
}

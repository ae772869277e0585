/*
 * Draws a back-arrow icon button whose click runs the back callback given at construction; the
 * arrow icon gets a null content description.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ShopCenterNavigationIcon {
    private val back: () -> Unit

    @Composable
    fun invoke() {
        IconButton(back) {
            Icon(Icons.Default.ArrowBack, null)
        }
    }

    internal constructor(back: () -> Unit) {
        this.back = back
    }
}

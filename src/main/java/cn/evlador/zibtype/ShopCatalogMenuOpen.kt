/*
 * Builds a click callback that asks ShopCatalogMenuHost to set menuState to open.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal fun ShopCatalogMenuOpen(menuState: MutableState<Boolean>): () -> Unit =
    { ShopCatalogMenuHost.setMenuOpen(menuState, true) }

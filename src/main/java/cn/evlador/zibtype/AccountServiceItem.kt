package cn.evlador.zibtype

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Tint falls back to BrandRed when omitted.
 */
internal data class AccountServiceItem(
    val icon: ImageVector,
    val title: String,
    val onClick: () -> Unit,
    val tint: Color = BrandRed
)

/*
 * Defines the brand colours and wraps content in a light Material 3 scheme built from them; no
 * dark scheme is defined.
 */
package cn.evlador.zibtype

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each colour is a packed ARGB value with a full 0xFF alpha.
 */
val BrandRed = Color(0xFFE0344A)
val Ink = Color(0xFF1F2329)
val PokeBlue = Color(0xFF3B6FD8)
val ZibOrange = Color(0xFFF59E0B)
val Canvas = Color(0xFFF6F7F9)

object ZibColors {
    // Used for unselected dock icons and as the scheme's onSurfaceVariant.
    val MutedInk = Color(0xFF6B7280)
}

@Composable
fun ZibTypeTheme(content: @Composable () -> Unit) {
    // Colour roles not given here keep lightColorScheme's defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = BrandRed,
            onPrimary = Color.White,
            secondary = PokeBlue,
            tertiary = ZibOrange,
            background = Canvas,
            surface = Color.White,
            onSurface = Ink,
            onSurfaceVariant = ZibColors.MutedInk,
        ),
        content = content,
    )
}

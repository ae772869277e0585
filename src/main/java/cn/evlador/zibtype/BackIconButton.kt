/*
 * Renders an icon button that runs the given back callback when clicked.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackIconButton(back: () -> Unit) {
    IconButton(
        onClick = back,
        content = backIconContent,
    )
}

/*
 * Renders an icon button showing BackIcon, and a click runs the stored back callback as given.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class BackButtonContent(
    private val back: () -> Unit
) {

    @Composable
    fun Content() {
        IconButton(onClick = back) { BackIcon() }
    }
}

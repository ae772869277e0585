/*
 * Turns a back callback into a composable value that draws an arrow icon button and calls the
 * callback on click.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class BackButton(
    private val back: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = back) {
            // A null description leaves the icon unlabeled for screen readers.
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
    }

}

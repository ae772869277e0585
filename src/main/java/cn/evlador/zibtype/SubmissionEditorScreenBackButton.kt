/*
 * Renders an icon button with the filled back arrow that runs the back callback on each click.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Back button of the submission editor screen.
internal class SubmissionEditorScreenBackButton(
    private val back: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = back) {
            // With contentDescription null, screen readers announce no label for this icon.
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}

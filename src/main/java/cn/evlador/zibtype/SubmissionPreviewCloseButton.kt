package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Close button of the submission preview: a click runs close, which hides the preview.
 */
internal class SubmissionPreviewCloseButton(
    private val close: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = close) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
    }
}

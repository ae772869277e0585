package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Close variant of the back button: only the icon differs, so both exits behave the same.
 */
internal class SubmissionEditorScreenCloseButton(
    private val back: () -> Unit
) : @Composable () -> Unit {
    // A Close button that uses the same callback as "back".
    @Composable
    override fun invoke() {
        IconButton(onClick = back) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
    }
}

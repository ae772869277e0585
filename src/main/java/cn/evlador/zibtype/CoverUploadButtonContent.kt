/*
 * Draws the cover upload button's row content from a shared uploading flag. While uploading, the
 * row shows a spinner and "上传中"; otherwise it shows an add-photo icon described as "上传封面" and
 * "上传". The icon and the label check the same state, so they cannot disagree.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class CoverUploadButtonContent(private val uploadingCover: MutableState<Boolean>) {
    @Composable
    operator fun RowScope.invoke() {
        if (uploadingCover.value) {
            // Same 17 dp footprint as the idle icon, so only the label text changes the row's
            // width.
            CircularProgressIndicator(
                modifier = Modifier.size(17.dp),
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                imageVector = Icons.Default.AddPhotoAlternate,
                contentDescription = "上传封面",
                modifier = Modifier.size(17.dp)
            )
        }
        // A 5 dp spacer separates the indicator from the label in either state.
        Spacer(Modifier.width(5.dp))
        Text(if (uploadingCover.value) "上传中" else "上传")
    }
}

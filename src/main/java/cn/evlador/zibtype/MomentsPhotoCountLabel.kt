/*
 * Draws the content of a photo-picker control: an image icon, a small gap, then the number of
 * selected images out of nine.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer

internal class MomentsPhotoCountLabel(
    private val selectedImages: MutableState<List<Uri>>,
) {
    /**
     * Taking a RowScope lets this be called from a Row-based content lambda, such as a button's
     * content.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // The description is null because the count text beside the icon carries the meaning.
        Icon(
            imageVector = Icons.Default.AddPhotoAlternate,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Reading selectedImages.value here makes the label recompose whenever the list changes;
        // with three images it shows "图片 3/9".
        Text(text = "图片 ${selectedImages.value.size}/9")
    }
}

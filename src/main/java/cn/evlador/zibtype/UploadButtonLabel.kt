/*
 * Draws the icon, the 5 dp gap and the text inside the add-image button. The text switches on the
 * shared uploadBusy flag, so the label follows whatever upload code sets that state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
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

// Content of the add-image OutlinedButton; the label shows the upload state.
internal class UploadButtonLabel(
    private val uploadBusy: MutableState<Boolean>,
) {
    /**
     * As a RowScope extension it must be called inside a row, such as a button's content lambda.
     * Reading uploadBusy.value here makes it recompose whenever the flag changes.
     */
    @Composable
    fun RowScope.Content() {
                    Icon(
                        imageVector = Icons.Default.AddPhotoAlternate,
                        contentDescription = null,
                        modifier = Modifier.size(17.dp),
                    )
                    Spacer(Modifier.width(5.dp))
                    // true shows the in-progress label, and false shows the idle add label.
                    Text(if (uploadBusy.value) "上传中" else "添加")
    }
}

/*
 * Shows a notice as a full-width, rounded lazy-list item whose background tint follows the shared
 * error flag.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class LoginPanelNoticeSurface(
    private val noticeError: MutableState<Boolean>,
    private val text: String,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(6.dp),
            color = Color(if (noticeError.value) 0xFFFFECEB else 0xFFEAF5EE),
        ) {
            LoginPanelErrorText(
                text = text,
                noticeError = noticeError,
            )()
        }
    }
}

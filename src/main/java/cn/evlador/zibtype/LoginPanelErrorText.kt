/*
 * Draws a notice message in small, padded text whose color follows the shared error flag.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LoginPanelErrorText(
    private val text: String,
    private val noticeError: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = text,
            modifier = Modifier.padding(12.dp),
            color = if (noticeError.value) MaterialTheme.colorScheme.error else Color(0xFF25633B),
            fontSize = 12.sp,
        )
    }
}

package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws a full-width card with 6 dp corners and a fixed opaque fill, passing the text straight to
 * the content composable.
 */
internal class AccountSecurityNoticeSurface(private val text: String) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(6.dp),
            color = Color(0xFFEAF5EE),
            content = {
                AccountSecurityNoticeText(text).invoke()
            }
        )
    }
}

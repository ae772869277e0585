/*
 * Shows a bold 21sp heading and, below it, the verification's notice in small gray text. Content
 * extends LazyItemScope, so it can only be called inside a lazy list item's content.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AuthorVerificationItem(private val verification: AuthorVerification) {
    @Composable
    fun LazyItemScope.Content() {
        Text(
            "作者身份认证",
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold
        )
        // The 5dp top padding and 18sp line height space out a notice that may wrap over several
        // lines.
        Text(
            verification.notice,
            modifier = Modifier.padding(top = 5.dp),
            color = Color.Gray,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}

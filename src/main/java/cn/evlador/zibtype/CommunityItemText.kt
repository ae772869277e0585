/*
 * Shows one fixed string as a list item, as small brand-red text with 2dp of horizontal padding.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CommunityItemText(
    private val text: String,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            text = text,
            color = BrandRed,
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 2.dp),
        )
    }
}

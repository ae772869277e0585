/*
 * Draws a small fixed tag label as a composable slot, padded 9 dp horizontally and 5 dp
 * vertically, in semi-bold 10 sp text.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal val momentTagLabel: @Composable () -> Unit = {
    Text(
        "动态",
        Modifier.padding(horizontal = 9.dp, vertical = 5.dp),
        Color(0xFF6C7B91),
        10.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

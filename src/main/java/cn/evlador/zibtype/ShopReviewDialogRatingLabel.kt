/*
 * Composable label rendering a rating number followed by a star, so 4 shows "4 ★".
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 显示"N ★"标签 */
internal class ShopReviewDialogRatingLabel(
    private val value: Int,
) {
    @Composable operator fun invoke() { Text("$value ★") }
}

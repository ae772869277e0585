/*
 * Button content for the review dialog, showing the submitting label while busy and the submit
 * label otherwise.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 按钮文字，提交中显示“提交中” */
internal class ShopReviewDialogButtonLabel(
    private val busy: Boolean,
) {
    @Composable operator fun invoke(rowScope: RowScope) {
        Text(if (busy) "提交中" else "提交评价")
    }
}

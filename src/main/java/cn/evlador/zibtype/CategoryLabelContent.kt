/*
 * Shows the search placeholder: generic text with no category selected, otherwise text that
 * includes the category's name.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class CategoryLabelContent(private val selected: AppCategory?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = if (selected == null) "搜索文章、攻略与资源" else "搜索${selected.name}中的文章", fontSize = 14.sp)
    }
}

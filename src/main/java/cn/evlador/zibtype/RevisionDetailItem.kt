/*
 * Composable content for one revision in a lazy list. It shows, in order, the creation time, the
 * title, a category and tags line, a divider and the draft body.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class RevisionDetailItem(
    private val revision: SubmissionRevisionDetail,
    private val editor: SubmissionEditor,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(formatSubmissionTime(revision.created), color = Color.Gray, fontSize = 11.sp)
        // A blank title falls back to a fixed placeholder string, and a blank body below does the
        // same.
        Text(revision.draft.title.ifBlank { "未命名草稿" }, modifier = Modifier.padding(top = 7.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(
            "分类：${editor.categories.firstOrNull { it.id == revision.draft.categoryId }?.name ?: "未分类"} · 标签：${revision.draft.tags.ifBlank { "无" }}",
            modifier = Modifier.padding(top = 5.dp),
            color = Color.Gray,
            fontSize = 11.sp,
        )
        HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
        Text(revision.draft.content.ifBlank { "（空正文）" }, fontSize = 13.sp, lineHeight = 20.sp)
    }
}

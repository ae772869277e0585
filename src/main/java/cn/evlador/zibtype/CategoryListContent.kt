package cn.evlador.zibtype

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Lazy-list body listing every editor category; the row whose id matches the draft's categoryId is
 * drawn selected with a tinted background.
 */
internal class CategoryListContent(
    private val editor: SubmissionEditor,
    private val draft: MutableState<SubmissionDraft>,
    private val categoryPicker: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by the category id so each keeps its identity and remembered click
        // handler when the list changes.
        scope.items(editor.categories, key = { it.id }) { category ->
            val selected = draft.value.categoryId == category.id
            // The click handler is rebuilt only when the draft state or the category changes
            val onClick = remember(draft, category) { SelectCategoryAction(category, draft, categoryPicker) }
            // The clip comes before clickable so the press ripple stays inside the rounded
            // corners.
            Surface(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick), shape = RoundedCornerShape(10.dp), color = Color(if (selected) 0xFFFFF0F0 else 0xFFF7F8FA), content = { SubmissionCategoryRow(selected, draft, category, categoryPicker) })
        }
    }
}

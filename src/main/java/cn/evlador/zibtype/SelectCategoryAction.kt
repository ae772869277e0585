/*
 * Click handler that writes the category's id into the draft through copy, keeping the other
 * fields, then closes the picker.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SelectCategoryAction(
    private val category: SubmissionCategory,
    private val draft: MutableState<SubmissionDraft>,
    private val categoryPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        draft.value = draft.value.copy(categoryId = category.id)
        categoryPicker.value = false
    }
}

package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * Callback that hides the category picker by setting its shared flag to false.
 */
internal class CloseCategoryPicker(private val categoryPicker: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        categoryPicker.value = false
    }
}

/*
 * Closes the category picker by setting its shared visibility flag to false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CategoryPickerDismiss(
    private val categoryPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        categoryPicker.value = false
    }
}

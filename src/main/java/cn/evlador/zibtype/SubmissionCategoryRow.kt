/*
 * Draws one row of the category picker: a radio button followed by the category name, both tinted
 * BrandRed and the name made semibold when selected. Only the radio button reacts to clicks, since
 * the Row has no click modifier. A click runs SelectCategoryAction, which stores the id in the
 * draft and closes the picker.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SubmissionCategoryRow(
    selected: Boolean,
    draft: MutableState<SubmissionDraft>,
    category: SubmissionCategory,
    categoryPicker: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The handler is kept across recompositions per draft and category, but categoryPicker is
        // not a remember key, so a new picker state alone keeps the earlier handler.
        val action = remember(draft, category) {
            SelectCategoryAction(category, draft, categoryPicker)
        }
        RadioButton(
            selected = selected,
            onClick = action,
            colors = RadioButtonDefaults.colors(selectedColor = BrandRed),
        )
        Text(
            category.name,
            modifier = Modifier.padding(start = 6.dp),
            color = if (selected) BrandRed else Ink,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

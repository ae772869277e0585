/*
 * Renders the header of a category feed list item: a heading, a subtitle and a single-line search
 * field bound to the shared query state. Typing writes into that state through QueryChangeHandler.
 * The keyboard search key and the trailing search button both call submitSearch. The trailing
 * clear button empties the text and may reapply the filter. The placeholder wording depends on
 * whether a category is selected.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements a composable function of LazyItemScope, so an instance fits where lazy list item
 * content is expected; the scope argument is never read.
 */
internal class CategoryItemContent(
    private val module: CategoryModule,
    private val submitSearch: () -> Unit,
    private val state: MutableState<String>,
    private val category: AppCategory?,
    private val filter: FeedFilter,
    private val applyFilter: (String, String) -> Unit
) :
    @Composable
    (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Column(
            horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp)
        ) {
            // The module title appears only while module.enabled is true, so a disabled module
            // that has a title still shows the fixed fallback heading.
            Text(
                text = if (module.enabled) module.title else "探索文章",
                fontWeight = FontWeight.Bold,
                fontSize = 27.sp
            )
            // Null, empty and whitespace-only subtitles all fall back to the fixed text; for
            // example "  " counts as missing.
            Text(
                text = module.subtitle?.takeIf { it.isNotBlank() } ?: "找到下一段冒险的灵感",
                color = Color(0xFF757B87),
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 5.dp)
            )
            val shape = RoundedCornerShape(16.dp)
            val options = KeyboardOptions(imeAction = ImeAction.Search)
            // Keyed on submitSearch, so the same action object survives recompositions and is
            // rebuilt only when a different callback arrives.
            val onSearch = remember(submitSearch) { SearchKeyboardAction(submitSearch) }
            val actions = KeyboardActions(onSearch = onSearch)
            val colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                unfocusedBorderColor = Color(0xFFE4E6EB)
            )
            // Keyed on the state object rather than its value, so the handler is not rebuilt on
            // every keystroke.
            val onValueChange = remember(state) { QueryChangeHandler(state) }
            // Reading state.value here makes the field recompose after every write from
            // QueryChangeHandler or ClearQueryAction.
            OutlinedTextField(
                value = state.value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                placeholder = { CategoryLabelContent(category)() },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = { SearchRowContent(state, filter, applyFilter, submitSearch)() },
                keyboardOptions = options,
                keyboardActions = actions,
                singleLine = true,
                shape = shape,
                colors = colors
            )
        }
    }
}

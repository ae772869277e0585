/*
 * Fills the submission center's lazy list with a header, then a status bar, then a placeholder
 * when the center has no items, then one white rounded card per item. The status bar gets the
 * status pairs and the reload callback. Each card gets its item together with the edit callback,
 * the center, the user and the shared pending state. The list is read from center.items when
 * invoked, so a new center needs a new block.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SubmissionCenterItemsBlock(
    private val center: SubmissionCenter,
    private val user: UserProfile,
    private val notice: MutableState<String>,
    private val statuses: List<Pair<String, String>>,
    private val reload: (String) -> Unit,
    private val edit: (Int) -> Unit,
    private val pending: MutableState<Pair<String, SubmissionItem>?>,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        list.item { SubmissionCenterHeader(center, user, notice) }
        list.item { SubmissionCenterStatusBar(center, statuses, reload) }
        if (center.items.isEmpty()) list.item {
            EmptySubmissionPlaceholder()
        }
        val items = center.items
        // Keys come from SubmissionItemKey, and lazy lists require unique keys, so two items
        // producing the same key would fail at layout.
        list.items(
            count = items.size,
            key = { index -> SubmissionItemKey(items[index]) },
            contentType = { index -> NullContentType(items[index]) },
        ) { index ->
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
            ) {
                SubmissionItemCardContent(
                    items[index],
                    edit,
                    center,
                    user,
                    pending,
                )
            }
        }
    }
}

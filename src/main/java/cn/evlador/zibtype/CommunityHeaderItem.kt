/*
 * Draws a community module's header, with the title, an optional subtitle, and then the grid of
 * forum sections taken from an already loaded feed.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CommunityHeaderItem(
    private val module: CommunityModule,
    private val state: LoadState<ForumFeed>,
    private val openSection: (ForumSection) -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            module.title,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold
        )
        // A subtitle that is empty or only whitespace is skipped, along with its padding.
        if (module.subtitle.isNotBlank()) Text(
            module.subtitle,
            color = Color.Gray,
            modifier = Modifier.padding(top = 3.dp, bottom = 11.dp)
        )
        // The cast throws unless the state is LoadState.Ready, so this item must be built only
        // after loading has finished.
        CommunitySectionGrid(
            module,
            (state as LoadState.Ready).value.sections,
            0,
            openSection
        )
    }
}

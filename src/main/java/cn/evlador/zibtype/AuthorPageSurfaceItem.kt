/*
 * Wraps the author page content in a full-width white card with 8.dp rounded corners, for use as a
 * lazy-list item. The author, optional user, follow callback and notice state are passed unchanged
 * to AuthorPageSurfaceContent, whose result is invoked at once inside the Surface.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class AuthorPageSurfaceItem(
    private val author: PublicAuthor,
    private val user: UserProfile?,
    private val follow: (Int, (String) -> Unit) -> Unit,
    private val notice: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            shape = RoundedCornerShape(8.dp),
        ) {
            // user may be null here; this class does not check it and leaves that case to
            // AuthorPageSurfaceContent.
            AuthorPageSurfaceContent(author, user, follow, notice)()
        }
    }
}

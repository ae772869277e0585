/*
 * Builds the rows of a lazy list in a fixed order: a header, a row for the load state, an optional
 * notice row, and then either one placeholder card or one card per moment. All data, shared states
 * and callbacks arrive through the constructor. The per-moment lambdas capture each moment's id,
 * so a card's actions reach the shared callbacks already tied to that moment.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MomentsScreenLazyListContent(
    private val state: LoadState<MomentFeed>,
    private val composing: MutableState<Boolean>,
    private val back: () -> Unit,
    private val reload: () -> Unit,
    private val notice: MutableState<String?>,
    private val momentComments: Map<Int, List<MomentComment>>,
    private val commentLoading: Int?,
    private val loadComments: (Int) -> Unit,
    private val submitComment: (Int, String, Int, (String?) -> Unit) -> Unit,
    private val openAuthor: (Int) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The header and state rows are always added, even while the feed is loading or has failed.
     * The notice is read only at this point, so the notice row depends on its value when the list
     * content is built.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { MomentsHeader(composing, back, reload) }
        scope.item { MomentsStateContent(state) }
        // Only the publish confirmation is shown inside the list
        notice.value?.takeIf { it == "动态已发布" }?.let { message ->
            scope.item {
                // The text is green, 12sp and padded to line up with the cards. Any other notice
                // value, or null, adds no row here.
                Text(
                    message,
                    modifier = Modifier.padding(horizontal = 18.dp),
                    color = Color(0xff2e7d32),
                    fontSize = 12.sp
                )
            }
        }
        // While the feed loads or after it failed, the state row above is all the list shows.
        val feed = (state as? LoadState.Ready)?.value ?: return

        val items = feed.items
        // A Ready feed with no items adds exactly one placeholder card instead of moment rows.
        if (items.isEmpty()) {
            scope.item {
                Card(
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xfff0fff9))
                ) {
                    Text("暂无动态", modifier = Modifier.padding(18.dp), color = Color(0xff1f8f63), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        } else {
            // Rows are keyed by moment id so Compose keeps each card's state when the list
            // changes. Ids must be unique, because duplicate keys make the lazy list throw.
            scope.items<UserMoment>(
                items = items,
                key = { it.id },
                itemContent = { moment ->
                    Box(Modifier.padding(horizontal = 16.dp)) {
                    // Each card gets only its own comments, or an empty list if none are loaded.
                    // It shows loading only when commentLoading equals its id, so a value of 7
                    // marks just moment 7. The author is not opened when the uid is zero or
                    // negative.
                    MomentCard(
                        moment = moment,
                        comments = momentComments[moment.id].orEmpty(),
                        loadingComments = commentLoading == moment.id,
                        loadComments = { loadComments(moment.id) },
                        submitComment = { text, parentId, done -> submitComment(moment.id, text, parentId, done) },
                        openAuthor = { if (moment.uid > 0) openAuthor(moment.uid) }
                    )
                    }
                }
            )
        }
    }
}

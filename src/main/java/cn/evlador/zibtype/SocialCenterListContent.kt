/*
 * Fills a lazy list from a SocialCenter: a header row and a tab row always come first, then rows
 * for the active section. The section string picks articles, topics or, for any other value,
 * people, and an empty list there yields one placeholder row instead. Each card click passes the
 * item's id to the matching callback.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SocialCenterListContent(
    private val center: SocialCenter,
    private val openAuthor: (Int) -> Unit,
    private val tabs: List<Pair<String, String>>,
    private val reload: (String) -> Unit,
    private val openPost: (Int) -> Unit,
    private val openTopic: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { SocialCenterHeaderItem(openAuthor = openAuthor, center = center) }
        scope.item { SocialCenterTabsItem(tabs = tabs, center = center, reload = reload) }
        if (center.section == "articles") {
            if (center.posts.isEmpty()) {
                scope.item { EmptyArticlesPlaceholder() }
            } else {
                // Keying by post id lets rows keep their state when posts change; Compose requires
                // these keys to be unique.
                scope.items(center.posts, key = { it.id }) { summary ->
                    NativePostCard(
                        summary,
                        Modifier.fillMaxWidth(),
                        onAuthorClick = { openAuthor(summary.author.id) },
                        onOpenClick = { openPost(summary.id) }
                    )
                }
            }
        } else if (center.section == "topics") {
            if (center.topics.isEmpty()) {
                scope.item { noFavouriteThemesItem() }
            } else {
                // Each topic card is a white surface with 8dp rounded corners, and the whole
                // surface is the click target.
                scope.items(center.topics, key = { it.id }) { topic ->
                    Surface(
                        onClick = { openTopic(topic.id) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = Color.White
                    ) {
                        SocialTopicCardContent(topic)
                    }
                }
            }
        } else if (center.people.isEmpty()) {
            scope.item { EmptyPeopleContent(center = center) }
        } else {
            // Any section value other than articles or topics ends up here, so an unknown section
            // shows people.
            scope.items(center.people, key = { it.id }) { person ->
                SocialPersonCard(person) { openAuthor(person.id) }
            }
        }
    }

}

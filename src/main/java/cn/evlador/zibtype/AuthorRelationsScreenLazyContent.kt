/*
 * Builds the lazy-list content for an author relation feed: a header item, then exactly one body
 * (a private-list card, one card per person, or an empty card), then an optional pager row.
 * Because it implements (LazyListScope) -> Unit, an instance can be passed directly as list
 * content. Clicks go out through the two callbacks: openAuthor gets the tapped person's id, and
 * reload gets authorId, type and a target page so the caller can fetch a new feed and rebuild.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AuthorRelationsScreenLazyContent(
    private val feed: AuthorRelationFeed,
    private val openAuthor: (Int) -> Unit,
    private val reload: (Int, String, Int) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            AuthorRelationsScreenHeader(feed)
        }
        when {
            // The private flag is checked first, so a private feed shows only this card even when
            // items is not empty.
            feed.private -> lazyListScope.item { AuthorRelationPrivateCard() }
            // Compose lazy lists reject duplicate keys, so authorRelationKey must yield a distinct
            // key for every person in feed.items.
            feed.items.isNotEmpty() -> lazyListScope.items(
                feed.items,
                key = authorRelationKey,
            ) { person ->
                SocialPersonCard(person) {
                    // Only the person's id is passed out, not the whole person object.
                    openAuthor(person.id)
                }
            }

            else -> lazyListScope.item { AuthorRelationEmptyCard() }
        }
        // Pager row is only shown when the relation list spans several pages
        if (feed.pages > 1) {
            // The whole pager is a single lazy item, so it scrolls into view after the last card
            // instead of staying pinned.
            lazyListScope.item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each button is disabled at its end, so reload never gets a page below 1 or
                    // above pages. On page 5 of 5, only this button is enabled and it asks for
                    // page 4, keeping authorId and type.
                    OutlinedButton(
                        onClick = {
                            reload(feed.authorId, feed.type, feed.page - 1)
                        },
                        enabled = feed.page > 1,
                    ) {
                        Text("上一页")
                    }
                    Spacer(Modifier.width(10.dp))
                    // Shows the current and total page, for example "2 / 5". The 12dp top padding
                    // lowers the label because the row aligns its children to the top.
                    Text(
                        "${feed.page} / ${feed.pages}",
                        modifier = Modifier.padding(top = 12.dp),
                    )
                    Spacer(Modifier.width(10.dp))
                    OutlinedButton(
                        onClick = {
                            reload(feed.authorId, feed.type, feed.page + 1)
                        },
                        enabled = feed.page < feed.pages,
                    ) {
                        Text("下一页")
                    }
                }
            }
        }
    }
}

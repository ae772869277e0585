/*
 * Shows an author's follower and following counts as two equal-width outlined buttons. Each click
 * passes the author id, a list kind string and a page number to the relations callback. A button
 * is disabled when its list is not public, so the callback fires only for public lists.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RelationButtonsRow(
    private val relations: (Int, String, Int) -> Unit,
    private val author: PublicAuthor,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each button opens the first page of the matching relation list
            OutlinedButton(
                onClick = {
                    relations(author.id, "followers", 1)
                },
                enabled = author.followersPublic,
                shape = RoundedCornerShape(7.dp),
                modifier = Modifier.weight(1f),
            ) {
                // The count is shown even while the button is disabled, so a private list still
                // shows its size.
                Text("${author.followers} 粉丝")
            }
            // Only the "following" string tells the callback which list to load, so it must match
            // what the callback expects.
            OutlinedButton(
                onClick = {
                    relations(author.id, "following", 1)
                },
                enabled = author.followingPublic,
                shape = RoundedCornerShape(7.dp),
                modifier = Modifier.weight(1f),
            ) {
                Text("${author.following} 关注")
            }
        }
    }
}

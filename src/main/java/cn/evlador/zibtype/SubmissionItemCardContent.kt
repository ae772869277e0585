/*
 * Draws the body of one submission card: a header with category and a tinted status badge, the
 * title, an optional reject reason, and a footer with times and action buttons. The item, the
 * center settings and the possibly null user profile together decide which buttons appear. Edit
 * calls edit with the item id directly, while resubmit, withdraw and delete only write an action
 * name paired with the item into pending, so whatever reads pending must carry those actions out.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every value shown comes from the parameters, and pending is written only from button clicks,
 * never during composition.
 */
@Composable
internal fun SubmissionItemCardContent(
    item: SubmissionItem,
    edit: (Int) -> Unit,
    center: SubmissionCenter,
    user: UserProfile?,
    pending: MutableState<Pair<String, SubmissionItem>?>
) {
                        Column(modifier = Modifier.padding(horizontal = 13.dp, vertical = 11.dp)) {
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                // A blank category, including one made only of spaces, falls back
                                // to a fixed placeholder; weight(1f) gives this text the spare
                                // width and pushes the badge to the row's end.
                                Text(text = item.category.ifBlank { "未分类" }, modifier = Modifier.weight(1f), fontSize = 10.sp, color = Color.Gray)
                                // The same status colour is used twice: at 12% alpha for the badge
                                // background and at full strength for its label.
                                Surface(shape = RoundedCornerShape(4.dp), color = submissionStatusColor(item.status).copy(alpha = 0.12f)) {
                                    StatusBadge(label = item.statusLabel, color = submissionStatusColor(item.status), modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp))
                                }
                            }
                            Text(
                                text = item.title,
                                modifier = Modifier.padding(top = 6.dp),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 21.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            // The reason line exists only when the text is not blank, so items
                            // without a reason get no empty gap.
                            if (item.rejectReason.isNotBlank()) {
                                Text(
                                    text = item.rejectReason,
                                    modifier = Modifier.padding(top = 5.dp),
                                    color = MaterialTheme.colorScheme.error,
                                    fontSize = 11.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2
                                )
                            }
                            Row(modifier = Modifier.fillMaxWidth().padding(top = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                                // The scheduled time is appended only for a positive publishAt;
                                // for example publishAt 0 shows just the update time. One line
                                // with ellipsis keeps long text from wrapping into the buttons.
                                Text(
                                    text = "更新于 ${formatSubmissionTime(item.updated)}${if (item.publishAt > 0L) " · 预约 ${formatSubmissionTime(item.publishAt)}" else ""}",
                                    modifier = Modifier.weight(1f),
                                    fontSize = 10.sp,
                                    color = Color.Gray,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                if (item.editable) {
                                    IconButton(onClick = { edit(item.id) }, modifier = Modifier.size(36.dp)) {
                                        Text("✎")
                                    }
                                }
                                // Inactive items can be resubmitted while the center is open and the user's level is high enough
                                if (item.status in listOf("draft", "rejected", "withdrawn") && center.settings.enabled && (user?.level ?: 0) >= center.settings.minLevel) {
                                    // A null user counts as level 0, so with minLevel 0 and the
                                    // center enabled a signed-out viewer still sees this button,
                                    // while minLevel 1 hides it.
                                    IconButton(onClick = { pending.value = "resubmit" to item }, modifier = Modifier.size(36.dp)) {
                                        Text("↻")
                                    }
                                }
                                // Withdraw and delete depend only on the item's own flags, not on
                                // center settings or user level.
                                if (item.withdrawable) {
                                    IconButton(onClick = { pending.value = "withdraw" to item }, modifier = Modifier.size(36.dp)) {
                                        Text("↩")
                                    }
                                }
                                if (item.deletable) {
                                    IconButton(onClick = { pending.value = "delete" to item }, modifier = Modifier.size(36.dp)) {
                                        Text("⌫")
                                    }
                                }
                            }
                        }
}

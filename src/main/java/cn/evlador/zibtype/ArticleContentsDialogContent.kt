/*
 * Draws the body of an article's table-of-contents dialog. It shows a header row with a title and
 * a close button, then either an empty-state message or a scrollable list of headings. The caller
 * controls visibility and navigation: the close button only calls onDismiss, and tapping a row
 * only passes that heading's index to onSelect.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ArticleContentsDialogContent(
    headings: List<ArticleHeading>,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit
) {
    Column(modifier = Modifier.padding(18.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF5865F2))
            )
            Text("文章目录", modifier = Modifier.padding(start = 7.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The weighted spacer takes all leftover width, which pushes the English label and the
            // close button to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text("CONTENTS", color = Color(0xFF8B919C), fontSize = 11.sp, letterSpacing = 1.sp)
            IconButton(onClick = onDismiss) {
                Icon(imageVector = Icons.Rounded.Close, contentDescription = "关闭目录", tint = Color.Gray)
            }
        }
        // An empty list shows a message instead of an empty scroll area.
        if (headings.isEmpty()) {
            Text(
                text = "本文没有可用的章节标题",
                modifier = Modifier.padding(top = 12.dp, bottom = 6.dp),
                color = Color(0xFF858B95),
                fontSize = 13.sp
            )
        } else {
            // Height is capped at 420dp, so a long outline scrolls inside the dialog instead of
            // stretching it.
            LazyColumn(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .heightIn(max = 420.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Items are keyed by heading.index, so each index must be unique, because
                // LazyColumn throws on a duplicate key. Each row is indented 12dp per level below
                // 1, clamped to three steps: level 1 or lower gets 0dp, level 3 gets 24dp, and
                // level 6 gets 36dp. onSelect receives heading.index, not the row's position in
                // the list.
                items(headings, key = { it.index }) { heading ->
                    Surface(
                        onClick = { onSelect(heading.index) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = ((heading.level - 1).coerceIn(0, 3) * 12).dp),
                        enabled = true,
                        shape = RoundedCornerShape(6.dp),
                        color = Color.Transparent
                    ) {
                        Row(
                            modifier = Modifier.padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Top-level headings get an orange dot, and all deeper levels get a
                            // gray one.
                            Box(
                                modifier = Modifier
                                    .size(5.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(if (heading.level == 1) ZibOrange else Color(0xFFB8B8B8))
                            )
                            // A long title is cut to one line with an ellipsis, so every row stays
                            // a single line tall.
                            Text(heading.title, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        }
    }
}

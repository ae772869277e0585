/*
 * Draws the composer's bottom bar: the chosen section's name, a hint on whether the topic is
 * ready, and the publish button. The class is itself a composable lambda, so the composer builds
 * one with its current state holders and calls it at once. canPublish and sectionName arrive as
 * plain values that the caller recomputes on every composition. The holders are shared by
 * reference, so the click handler writes busy and notice straight into the composer's state. The
 * label redraws as busy flips.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ForumComposerPublishBar(
    private val busy: MutableState<Boolean>,
    private val publish: (Int, String, String, String, String, (String) -> Unit) -> Unit,
    private val sectionId: MutableState<Int?>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val tags: MutableState<String>,
    private val draftToken: MutableState<String>,
    private val notice: MutableState<String?>,
    private val back: () -> Unit,
    private val canPublish: Boolean,
    private val sectionName: String,
) : @Composable () -> Unit {
    /**
     * Runs inside the caller's composition, so the remember below is kept at that call site across
     * recompositions.
     */
    @Composable
    override fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            // weight(1f) gives the text column all the width the button leaves, so the button
            // stays at its natural size at the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // A long section name is cut to one line with an ellipsis rather than pushing the
                // button aside.
                Text(sectionName.let { "发布到 $it" }, fontWeight = FontWeight.SemiBold, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Both the hint and its colour depend only on canPublish; the length limits in the
                // text are not checked here.
                Text(if (canPublish) "内容已完整，可以发布" else "标题至少 4 个字，正文至少 10 个字", color = if (canPublish) Color(0xFF2E7D32) else Color.Gray, fontSize = 10.sp, modifier = Modifier.padding(top = 3.dp))
            }
            // Enabled only by canPublish. The composer folds !busy and !uploadBusy into that
            // value, so the button is also off while a publish or an upload is running.
            Button(
                onClick = remember(busy, publish, sectionId, title, content, tags, draftToken, notice, back) {
                    ForumComposerPublishClick(
                        publish,
                        busy,
                        sectionId,
                        title,
                        content,
                        tags,
                        draftToken,
                        back,
                        notice,
                    )
                },
                enabled = canPublish,
                shape = RoundedCornerShape(7.dp),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) {
                // Reads busy itself, so the label switches between its two texts as soon as the
                // click handler flips the flag.
                ForumComposerPublishLabel(busy)
            }
        }
    }
}

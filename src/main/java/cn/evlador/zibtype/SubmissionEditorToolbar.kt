/*
 * Builds the bottom bar of the submission editor: a status line with the content length and the
 * latest notice, and a row of formatting and panel buttons. The class keeps no state of its own.
 * draft, notice and busy are plain values captured when it is built, so the form creates a fresh
 * instance on each composition to show current values. The heading and list buttons edit the
 * content through appendMarkdown and onDraftChange, the media and tools buttons raise shared
 * MutableState flags, and preview hands off to onPreview.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.FormatListBulleted
import androidx.compose.material.icons.outlined.Preview
import androidx.compose.material.icons.outlined.Title
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * mediaOpen and toolsOpen are shared with the form, which reads them to show its panels; the other
 * parameters are read-only snapshots.
 */
internal class SubmissionEditorToolbar(
    private val draft: SubmissionDraft,
    private val notice: String?,
    private val onDraftChange: (SubmissionDraft) -> Unit,
    private val busy: Boolean,
    private val mediaOpen: MutableState<Boolean>,
    private val toolsOpen: MutableState<Boolean>,
    private val onPreview: () -> Unit,
) {
    /**
     * A composable member, so it must be called from composition, as the form's bottomBar does.
     */
    @Composable
    fun Content() {
        // navigationBarsPadding keeps the bar above the system navigation bar, and imePadding
        // lifts it above the on-screen keyboard while the reader types.
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The counter has weight 1f, so it fills the row and the notice, when present, sits at
            // the right edge.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Counts UTF-16 units of the content, so an emoji adds 2; "ab" shows "2 / 200000".
                Text(
                    text = "${draft.content.length} / 200000",
                    modifier = Modifier.weight(1f),
                    color = Color.Gray,
                    fontSize = 11.sp,
                )
                // A null or blank notice draws nothing, so a cleared notice ("") disappears.
                if (!notice.isNullOrBlank()) {
                    // Colour is chosen by substring. "上传失败" contains "失败" and shows in BrandRed,
                    // while a notice with neither "失败" nor "格式" shows green. Long notices are cut
                    // to one line with an ellipsis.
                    Text(
                        text = notice,
                        color = if (notice.contains("失败") || notice.contains("格式")) BrandRed else Color(0xFF2E7D32),
                        fontSize = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // Every button in this toolbar is disabled while busy.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Adds "# " at the start of a new line at the end of the content, not at the
                // cursor.
                IconButton(onClick = { appendMarkdown(draft, onDraftChange, "# ") }, enabled = !busy) {
                    Icon(Icons.Outlined.Title, "一级标题", tint = Color.Gray, modifier = Modifier.size(22.dp))
                }
                // Same as the heading button, with the "- " list prefix.
                IconButton(onClick = { appendMarkdown(draft, onDraftChange, "- ") }, enabled = !busy) {
                    Icon(Icons.Outlined.FormatListBulleted, "列表", tint = Color.Gray, modifier = Modifier.size(22.dp))
                }
                // Only raises the shared flag; whatever observes mediaOpen reacts to it.
                IconButton(onClick = { mediaOpen.value = true }, enabled = !busy) {
                    // The content description "媒体" labels the icon for screen readers.
                    Icon(Icons.Outlined.AddPhotoAlternate, "媒体", tint = Color.Gray, modifier = Modifier.size(22.dp))
                }
                // Raises the tools flag, which makes the form show its history-versions panel.
                IconButton(onClick = { toolsOpen.value = true }, enabled = !busy) {
                    Icon(
                        Icons.Outlined.Extension,
                        "工具",
                        tint = Color.Gray,
                        modifier = Modifier.size(22.dp),
                    )
                }
                // Preview is enabled only when not busy and the content has a non-whitespace
                // character.
                IconButton(onClick = onPreview, enabled = !busy && draft.content.isNotBlank()) {
                    Icon(Icons.Outlined.Preview, "预览", tint = Color.Gray, modifier = Modifier.size(22.dp))
                }
            }
        }
    }
}
